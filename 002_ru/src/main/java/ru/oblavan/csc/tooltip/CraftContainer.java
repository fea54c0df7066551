/*
 * Builds the row of recipe icons shown in the item tooltip: a horizontal layout, spaced 8 apart,
 * that alternates framed texture icons with "+" signs.
 */
package ru.oblavan.csc.tooltip;

import java.util.List;

import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;

public class CraftContainer extends HorizontalLayout {

    public CraftContainer() {
        this.setSpacing(8);
    }

    public void setCraftIcons(List<String> textures) {
        // Old children are removed first, so repeated calls replace the row instead of appending
        // to it. An empty list leaves the row empty.
        clearChilds();

        for (int i = 0; i < textures.size(); i++) {
            String texture = textures.get(i);
            CraftIcon craftIcon = new CraftIcon(texture);
            addChild(craftIcon);

            // A "+" goes only between icons, so three textures give icon, +, icon, +, icon, and
            // one texture gives a lone icon.
            if (i != textures.size() - 1) {
                Text plusText = new Text("+");
                plusText.setLineHeight(16);
                plusText.getPos().setX(0).setY(14);
                addChild(plusText);
            }
        }
    }

    public static class CraftIcon extends CarvedRectangle {

        public CraftIcon(String texture) {
            setCarveSize(4);
            setOutline(2);
            setColor(Palette.GREY_DARK);
            setOutlineColor(Palette.GREY);
            getSize().setX(48).setY(48);

            // The 36x36 mask centred in the 48x48 frame leaves a border of (48 - 36) / 2 = 6 on
            // each side and clips the image to that area.
            Mask imageMask = new Mask(4);
            imageMask.setOriginAndAlign(Relative.CENTER);
            imageMask.getSize().setX(36).setY(36);
            addChild(imageMask);

            Image image = new Image(texture);
            image.setSize(imageMask.getSize());
            imageMask.addChild(image);
        }

    }
}
