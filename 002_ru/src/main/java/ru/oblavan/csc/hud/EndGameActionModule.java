/*
 * A spectator panel at the bottom of the overlay is added at construction and stays disabled until
 * show. Its two buttons send empty payloads on the csc:specmenu and csc:sendlobby channels. show
 * enables the panel and fades it in as it slides to its place. hide plays the reverse and disables
 * the panel only when the animation completes.
 */
package ru.oblavan.csc.hud;

import io.netty.buffer.Unpooled;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.Button;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.ButtonColor;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class EndGameActionModule {

    private final VerticalLayout layout;

    public EndGameActionModule() {
        layout = new VerticalLayout(14);
        layout.setInset(8).setCarveSize(2.0);
        // Placed 68 units above the bottom edge on a 62%-opaque black background.
        layout.setColor(Palette.BLACK.alpha(0.62)).setOriginAndAlign(Relative.BOTTOM).setPos(new V3(0, -64 - 4));
        layout.setEnabled(false);
        Overlay.add(layout);

        Text text = new Text("Вы наблюдаете за игрой!");
        layout.addChild(text);

        HorizontalLayout horizontalLayout = new HorizontalLayout(8);
        layout.addChild(horizontalLayout);

        Button players = new Button("\ue0f7 Игроки", ButtonColor.GREEN);
        players.setCarveSize(2.0).setSize(new V3(170, 24));
        horizontalLayout.addChild(players);

        players.onLeftClick(element -> {
            Enginex.getClientApi().clientConnection().sendPayload("csc:specmenu", Unpooled.EMPTY_BUFFER);
        });

        Button lobby = new Button("\ue416 Лобби", ButtonColor.RED);
        lobby.setCarveSize(2.0).setSize(new V3(170, 24));
        horizontalLayout.addChild(lobby);

        lobby.onLeftClick(element -> {
            Enginex.getClientApi().clientConnection().sendPayload("csc:sendlobby", Unpooled.EMPTY_BUFFER);
        });
    }

    public void show() {
        // Enabled before the fade, so the animation is visible from its first frame.
        layout.setEnabled(true);
        Animation.play(layout, "play", 0.5, (element, progress) -> {
            layout.setAlpha(progress);
            // The offset moves from -60 to 0, so it is -30 at half progress while alpha reaches
            // 0.5.
            layout.setOffset(new V3(0, -60 + 60 * progress));
        });
    }

    public void hide() {
        Animation.play(layout, "play", 0.5, (element, progress) -> {
            layout.setAlpha(1 - progress);
            // The offset goes from 0 to -60, back to where show starts.
            layout.setOffset(new V3(0, -60 * progress));
        }).onComplete(element -> {
            // Disabling waits for completion, so the fade-out is still drawn.
            layout.setEnabled(false);
        });
    }

}
