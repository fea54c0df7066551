/*
 * Player map marker: the data's image is clipped by a 16x16 carved mask with a green outline and
 * framed by a transparent rectangle whose outline takes the team color. A separate 16x16 container
 * holds an arrow offset 14 pixels above centre, so rotating that container in updateRotation
 * swings the arrow around the icon to show facing.
 */
package ru.oblavan.csc.map.map.element;

import ru.oblavan.csc.map.map.data.MapElementData;
import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Container;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.util.Color;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class PlayerElement extends ElementMap {
    /**
     * Fill alpha is 0, so only its outline, set in the constructor, is visible over the image.
     */
    private final CarvedRectangle carvedRectangle = new CarvedRectangle(2)
        .setOriginAndAlign(Relative.CENTER)
        .setSize(new V3(16, 16))
        .setColor(Palette.WHITE.alpha(0));
    private final Mask mask = new Mask(false)
        .setCarveSize(2)
        .setSize(new V3(16, 16))
        .setOutlineColor(Palette.GREEN)
        .setOriginAndAlign(Relative.CENTER);
    private final Image directionArrow = new Image()
        .setOriginAndAlign(Relative.CENTER)
        .setSize(new V3(10, 10))
        .setTexture("map:map_arrow")
        .setPos(new V3(0, -14))
        .setRotation(new V3(0, 0, 90));
    /**
     * Rotated as a whole, so the arrow inside it orbits the centre instead of spinning in place.
     */
    private final Container direction = new Container()
        .setOriginAndAlign(Relative.CENTER)
        .setSize(new V3(16, 16))
        .addChild(directionArrow);

    public PlayerElement(MapElementData data, Color color) {
        super(data, data.getImageElement().setSize(new V3(16, 16)));

        // The local player's marker is drawn larger: a 16x16 icon scales to 22x22 at 1.375, and to
        // 18x18 at 1.125 for everyone else.
        if (data.getUuid().equals(Enginex.getPlayer().getUniqueID())) {
            setScale(new V3(1.375, 1.375));
        } else setScale(new V3(1.125, 1.125));
        carvedRectangle.setOutlineColor(color);

        // The image goes inside the mask so it is clipped to the mask's carved shape; the arrow
        // container sits beside the mask so the arrow is not clipped.
        mask.addChild(rootElement, carvedRectangle);
        addChild(mask, direction);
    }

    @Override
    public void updateRotation(float yaw) {
        // Offsets yaw by 180 degrees: yaw 180 gives rotation 0, and yaw 90 gives -90.
        direction.setRotation(direction.getRotation().setZ(yaw - 180));
    }
}
