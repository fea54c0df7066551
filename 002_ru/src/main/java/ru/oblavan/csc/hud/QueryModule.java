/*
 * Shows a panel centred at the top of the overlay, made of a 364x100 banner image above a 65 px
 * dark strip with name, type and average time. show fills the texts and fades and slides the panel
 * in; hide plays the reverse and clears the active flag only when that animation completes. Two
 * render listeners hide the panel while the player list is drawn and restore it from isActive
 * after each render tick.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.event.render.PlayerListRender;
import dev.welsario.clientapi.event.render.RenderTickPost;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.CarvedRectangle;
import ru.oblavan.enginex.element.Image;
import ru.oblavan.enginex.element.Mask;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class QueryModule {

    private final VerticalLayout layout = new VerticalLayout(0d);

    private final Image banner;
    private final Text nameText;
    private final Text typeText;
    private final Text timeText;

    /**
     * Set by show and cleared only when the hide animation completes; it is what the render-tick
     * listener restores each frame.
     */
    private boolean isActive;

    public QueryModule() {
        layout.setOriginAndAlign(Relative.TOP)
                .setPos(new V3(0.0d, 40.0d))
                .setEnabled(false);
        Overlay.add(layout);

        // The mask clips the banner and its faint outline to a shape with only the top corners
        // carved; the strip below carves the bottom corners to close the shape.
        Mask mask = new Mask();
        mask.setCarveCorners(true, true, false, false)
                .setSize(new V3(364d, 100d));
        layout.addChild(mask);

        banner = new Image();
        banner.setSize(new V3(364.0d, 100.0d));
        mask.addChild(banner);

        CarvedRectangle imageOutline = new CarvedRectangle();
        imageOutline.setOutlineColor(Palette.WHITE.alpha(0.28d))
                .setCarveCorners(true, true, false, false)
                .setColor(Palette.WHITE.alpha(0.0d))
                .setSize(new V3(364.0d, 100.0d));
        mask.addChild(imageOutline);

        CarvedRectangle rect = new CarvedRectangle();
        rect.setCarveCorners(false, false, true, true)
                .setSize(new V3(364d, 65d))
                .setColor(Palette.BLACK.alpha(0.62d));
        layout.addChild(rect);

        nameText = new Text();
        nameText.setPos(new V3(14d, 14d))
                .setColor(Palette.BLUE_LIGHT);
        rect.addChild(nameText);

        typeText = new Text();
        typeText.setOriginAndAlign(Relative.TOP_RIGHT)
                .setPos(new V3(-14d, 14d))
                .setColor(Palette.YELLOW);
        rect.addChild(typeText);

        timeText = new Text();
        timeText.setPos(new V3(14d, 34d));
        rect.addChild(timeText);

        // Hide while the player list is rendered
        Enginex.registerEvent(PlayerListRender.class, event -> layout.setEnabled(false));
        // Runs after every render tick and resets the enabled state, so the player-list listener
        // hides the panel only for frames in which the list is drawn.
        Enginex.registerEvent(RenderTickPost.class, event -> layout.setEnabled(isActive));
    }

    public void show(String name, String type, int averageSeconds, String bannerTexture) {
        isActive = true;

        banner.setTexture(bannerTexture);
        nameText.setValue(name);
        typeText.setValue(type);
        // Hours are dropped: 3725 seconds gives 3725 % 3600 / 60 = 2 minutes and 3725 % 60 = 5
        // seconds, shown as 02:05.
        timeText.setValue(String.format("Среднее время: ¨49df74%02d:%02d",
                averageSeconds % 3600 / 60, averageSeconds % 60));

        // Animate open
        layout.setEnabled(true);
        // Fades alpha from 0 to 1 while the offset moves from 35 down to 0, so the panel rises
        // into place.
        Animation.play(layout, "play", 0.3, (element, progress) -> {
            layout.setAlpha(progress);
            layout.setOffset(new V3(0d, 35d - 35d * progress));
        });
    }

    public void hide() {
        // Until this completes, isActive is still true, so the render-tick listener keeps the
        // panel enabled while it fades.
        Animation.play(layout, "play", 0.3, (element, progress) -> {
            layout.setAlpha(1.0d - progress);
            layout.setOffset(new V3(0d, 35d * progress));
        }).onComplete(element -> {
            layout.setEnabled(false);
            isActive = false;
        });
    }
}
