/*
 * Map marker that shows the data's own image element at 16x16 and adds it as the container's child
 * so it renders.
 */
package ru.oblavan.csc.map.map.element;

import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.enginex.util.V3;

public class CustomElement extends ElementMap {

    public CustomElement(MapElementData data) {
        super(data, data.getImageElement().setSize(new V3(16, 16)));
        addChild(rootElement);
    }

}
