/*
 * Runs two overlay progress bars for the pre-game phase: a countdown at the top and a
 * waiting-players bar at the bottom. startTimer fills the countdown and starts its timer. Each
 * progress change rewrites the countdown label and calls endTimer when progress reaches zero.
 * endTimer fades the bar out and clears timerActive only once that fade completes. Render-tick
 * handlers read timerActive to hide the countdown while the player list is drawn and to restore it
 * afterwards. setPlayersWaiting updates the bottom bar's fraction and label, and
 * hidePlayersWaiting turns that bar off.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.event.render.PlayerListRender;
import dev.welsario.clientapi.event.render.RenderTickPost;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.ProgressBar;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class GameStartModule {

    private final ProgressBar timerProgressBar = new ProgressBar(1);
    /**
     * Stays true from startTimer until endTimer's fade-out finishes, so the post-tick handler
     * keeps the bar visible while it fades.
     */
    private boolean timerActive;
    private int timerSeconds;
    private final ProgressBar playersProgressBar;

    public GameStartModule() {
        timerProgressBar
                .setCarveSize(2)
                .setSize(new V3(364, 12))
                .setOriginAndAlign(Relative.TOP)
                .setPos(new V3(0, 40))
                .setEnabled(false);
        Overlay.add(timerProgressBar);

        Text timerText = timerProgressBar.getText();
        timerText
                .setShadow(true)
                .setOrigin(Relative.BOTTOM)
                .setAlign(Relative.TOP)
                .setPos(new V3(0, -8));

        timerProgressBar.onChangeProgress((element, progress) -> {
            // Remaining seconds come from progress: 90 total at progress 0.5 gives 45, shown as
            // 00:45. Hours are dropped, so 3725 s shows 02:05.
            int seconds = (int) (timerSeconds * progress);
            String text = String.format("Начало игры через %02d:%02d \uE0C5", seconds % 3600 / 60, seconds % 60);
            timerText.setValue(text);

            // Exact zero marks the end of the countdown and starts the fade-out.
            if (progress == 0)
                endTimer();
        });

        // Hiding during the player-list render and restoring from timerActive on the post tick
        // keeps the bar out of the list's way without losing its state.
        Enginex.registerEvent(PlayerListRender.class, event -> timerProgressBar.setEnabled(false));
        Enginex.registerEvent(RenderTickPost.class, event -> timerProgressBar.setEnabled(timerActive));

        playersProgressBar = new ProgressBar();
        playersProgressBar
               .setProgressInstant(0)
               .setCarveSize(2)
               .setSize(new V3(364, 12))
               .setOriginAndAlign(Relative.BOTTOM)
               .setPos(new V3(0, -48))
               .setEnabled(true);
        Overlay.add(playersProgressBar);

        Text playersText = playersProgressBar.getText();
        playersText
               .setShadow(true)
               .setOrigin(Relative.BOTTOM)
               .setAlign(Relative.TOP)
               .setPos(new V3(0, -8));

    }

    /**
     * Filling the bar instantly before setTimer makes the countdown start from the full duration.
     */
    public void startTimer(int seconds) {
        timerActive = true;
        timerSeconds = seconds;

        timerProgressBar.setProgressInstant(1);
        timerProgressBar.setTimer(seconds * 1000L);
        timerProgressBar.setEnabled(true);

        // The bar fades in while its offset moves from 35 to 0 over 0.5 s.
        Animation.play(timerProgressBar, "play", 0.5D, (element, progress) -> {
            timerProgressBar.setAlpha(progress);
            timerProgressBar.setOffset(new V3(0, 35 - 35 * progress));
        });
    }

    public void endTimer() {
        Animation.play(timerProgressBar, "play", 0.5D, (element, progress) -> {
            timerProgressBar.setAlpha(1 - progress);
            timerProgressBar.setOffset(new V3(0, 35 * progress));
        }).onComplete(element -> {
            timerProgressBar.setEnabled(false);
            timerActive = false;
        });
    }

    public void hidePlayersWaiting() {
        playersProgressBar.setEnabled(false);
    }

    public void setPlayersWaiting(int players, int maxPlayersWaiting) {
        // The fraction is a double division: 3 players of 8 gives 0.375.
        playersProgressBar.setProgress((double) players / maxPlayersWaiting);
        playersProgressBar.setText(String.format("Ожидание игроков... ¨a8a8a8[%d из %d]", players, maxPlayersWaiting));
    }

}
