/*
 * Map marker showing the image at the given resource location at 16x16, added as the container's
 * child so it renders.
 */
package ru.oblavan.csc.map.map.element;

import dev.welsario.clientapi.resource.ResourceLocation;

import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.util.V3;

public class NexusElement extends ElementMap {

    public NexusElement(MapElementData data, ResourceLocation resourceLocation) {
        super(data, new Image(resourceLocation).setSize(new V3(16, 16)));

        addChild(rootElement);
    }

}
