/*
 * Map marker drawn as an 8x8 rectangle filled with the caller's color and outlined in black; it
 * adds its own root because ElementMap does not.
 */
package ru.oblavan.csc.map.map.element;

import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.V3;

public class MobElement extends ElementMap {

    public MobElement(MapElementData data, Color color) {
        super(data, new CarvedRectangle(0)
                .setColor(color)
                .setOutlineColor(Palette.BLACK)
                .setSize(new V3(8, 8)));

        addChild(rootElement);
    }

}
