/*
 * Shows short cards on the right edge of the overlay, each naming two players with their icons and
 * a points value. Every thx call appends a new card to a vertical stack and plays an animation
 * chain: pop in, hold for 5, then shrink out. makeImageElement builds the clipped, outlined 48x48
 * icon used on both sides of a card.
 */
package ru.oblavan.csc.hud;

import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.animation.EasingFunc;
import ru.oblavan.enginex.element.AbstractElement;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class ThxModule {

    private final VerticalLayout layout = new VerticalLayout(8d);

    public ThxModule() {
        layout.setOriginAndAlign(Relative.RIGHT)
                .setPos(new V3(-16.0d, 0.0d));
        Overlay.add(layout);
    }

    public void thx(String name1, String icon1, String name2, String icon2, int points, String description) {
        CarvedRectangle rect = new CarvedRectangle(2.0d);
        rect.setSize(new V3(250d, 64d))
                .setColor(Palette.BLACK.alpha(0.62d))
                .setOriginAndAlign(Relative.CENTER);
        // The tooltip is only set when a description is given; an empty one leaves the card
        // without a tooltip.
        if (!description.isEmpty()) {
            rect.setTooltip(name1 + " &rпоблагодарил игрока " + name2 + "\n" +
                    "&rНажмите ¨ffca42[" + description + "] &rчтобы поблагодарить игрока");
        }

        AbstractElement image1 = makeImageElement(icon1);
        image1.setOriginAndAlign(Relative.LEFT)
                .setPos(new V3(8d, 0d));
        rect.addChild(image1);

        AbstractElement image2 = makeImageElement(icon2);
        image2.setOriginAndAlign(Relative.RIGHT)
                .setPos(new V3(-8d, 0d));
        rect.addChild(image2);

        // Two lines of text, the label and the points value, with a 24 px line height to fit the
        // 64 px card.
        Text text = new Text("¨49df74Хвалит\n&r\ue1bf " + points);
        text.setLineHeight(24d)
                .setOriginAndAlign(Relative.CENTER);
        rect.addChild(text);

        layout.addChild(rect);

        // animate
        Animation.play(rect, "play", 0.2d, EasingFunc.EASE_OUT_BACK, (element, progress) -> {
            rect.setScale(new V3(progress, progress, progress));
            rect.setSize(new V3(250d, -8d + 72d * progress));
        }).playAfter("waiting", 5, (element, progress) -> { })
                .playAfter(rect, "play", 0.2d, EasingFunc.EASE_IN_BACK, (element, progress) -> {
                    double scale = 1.0d - progress;
                    rect.setScale(new V3(scale, scale, scale));
                    rect.setSize(new V3(250d, 64d - 72d * progress));
                });
    }

    /**
     * Clips a 48x48 image to carved corners with a mask and lays a transparent rectangle with a
     * grey outline over it, returning the mask as the single element to place.
     */
    private AbstractElement makeImageElement(String texture) {
        Mask mask = new Mask();
        mask.setCarveSize(2d).setSize(new V3(48d, 48d));
        Image image = new Image(texture);
        image.setSize(new V3(48d, 48d));
        mask.addChild(image);

        CarvedRectangle outlineRect = new CarvedRectangle(2d);
        outlineRect.setCarveSize(2d)
                .setOutlineColor(Palette.GREY.alpha(0.28d))
                .setColor(Palette.BLACK.alpha(0.0d))
                .setSize(new V3(48d, 48d));
        mask.addChild(outlineRect);

        return mask;
    }

}
