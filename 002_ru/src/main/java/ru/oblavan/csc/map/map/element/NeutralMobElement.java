/*
 * Map marker drawn as a fixed grey 10x10 rectangle with a black outline; unlike MobElement, its
 * color is not chosen by the caller.
 */
package ru.oblavan.csc.map.map.element;

import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class NeutralMobElement extends ElementMap {

    public NeutralMobElement(MapElementData data) {
        super(data, new CarvedRectangle(2)
                .setColor(Palette.GREY)
                .setOutlineColor(Palette.BLACK)
                .setSize(new V3(10, 10)));

        addChild(rootElement);
    }

}
