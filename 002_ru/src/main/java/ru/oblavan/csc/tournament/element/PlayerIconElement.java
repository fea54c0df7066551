/*
 * Builds a 68x96 card for one player in the fight statistics. The class icon sits in a 64x64 mask
 * carved on two corners, with the class type label near the bottom. For every status except
 * PLAYING, the status glyph is drawn at double size over the icon.
 */
package ru.oblavan.csc.tournament.element;

import ru.oblavan.csc.tournament.data.PlayerStatisticData;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class PlayerIconElement extends CarvedRectangle {
    
    public PlayerIconElement(String iconTexture, String classType, PlayerStatisticData.Status status) {
        setSize(new V3(68, 96));
        setColor(Palette.GREY_DARK);
        setCarveCorners(true, true, false, false);
        setOutline(0);
        
        Mask mask = new Mask()
                .setSize(new V3(64, 64))
                .setCarveCorners(true, true, false, false)
                .setOriginAndAlign(Relative.TOP)
                .setPos(new V3(0, 2));
        addChild(mask);
        
        Image image = new Image(iconTexture)
                .setSize(new V3(64, 64));
        mask.addChild(image);
        
        Text text = new Text(classType)
                .setOriginAndAlign(Relative.BOTTOM)
                .setPos(new V3(0, -8));
        addChild(text);
        
        // The glyph is a child of the image, so it is centred on the picture rather than on the
        // whole card.
        if (status != PlayerStatisticData.Status.PLAYING) {
            Text statusIcon = new Text(status.getIcon())
                    .setScale(new V3(2, 2, 2))
                    .setPos(new V3(1, 1))
                    .setOriginAndAlign(Relative.CENTER)
                    .setAlpha(2d);
            image.addChild(statusIcon);
        }
    }
    
}
