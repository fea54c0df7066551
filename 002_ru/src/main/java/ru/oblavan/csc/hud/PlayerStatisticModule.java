/*
 * Shows a column of statistic boxes in the top-right corner of the overlay, one horizontal row of
 * boxes per module. putStatistic creates a box the first time an id is seen and afterwards only
 * updates its text. A screen-display listener slides the whole column down while the chat screen
 * is open and back up when another screen replaces it.
 */
package ru.oblavan.csc.hud;

import dev.welsario.clientapi.event.gui.ScreenDisplay;
import dev.welsario.clientapi.gui.ingame.ChatScreen;

import java.util.HashMap;
import java.util.Map;

import ru.oblavan.enginex.Enginex;
import ru.oblavan.enginex.animation.Animation;
import ru.oblavan.enginex.element.HorizontalLayout;
import ru.oblavan.enginex.element.Text;
import ru.oblavan.enginex.element.VerticalLayout;
import ru.oblavan.enginex.renderer.contexts.Overlay;
import ru.oblavan.enginex.util.Palette;
import ru.oblavan.enginex.util.Relative;
import ru.oblavan.enginex.util.V3;

public class PlayerStatisticModule {

    private final VerticalLayout verticalLayout;
    private final HorizontalLayout layout;
    /**
     * Maps each statistic id to its Text, so repeated putStatistic calls reuse the same element
     * instead of adding a new box.
     */
    private final Map<String, Text> statistics = new HashMap<>();

    /**
     * Records that the column was slid down for chat, so the slide back only plays once and only
     * after a slide down.
     */
    private boolean isDown;

    public PlayerStatisticModule() {
        verticalLayout = new VerticalLayout(10.0)
                .setOriginAndAlign(Relative.TOP_RIGHT)
                .setPos(new V3(-16.0d, 16.0d));
        Overlay.add(verticalLayout);

        layout = new HorizontalLayout(8.0);
        verticalLayout.addChild(layout);

        Enginex.registerEvent(ScreenDisplay.class, event -> {
            if (event.getScreen() instanceof ChatScreen) {
                isDown = true;

                // Moves y from 16 to 96 (16 + 80 * progress) over 0.2, starting from the rest
                // position given in the constructor.
                Animation.play(verticalLayout, "play", 0.2d, (element, progress) ->
                    verticalLayout.setPos(new V3(-16.0d, 16.0d + 80d * progress))
                );
            } else if (isDown) {
                isDown = false;

                // Reverses the first animation, from 96 back to 16; both animations use the name
                // "play" on the same element.
                Animation.play(verticalLayout, "play", 0.2d, (element, progress) ->
                    verticalLayout.setPos(new V3(-16.0d, 96.0d - 80d * progress))
                );
            }
        });
    }

    /**
     * On a new id, builds a padded dark box with the description as tooltip and appends it to the
     * row; on a known id, description is ignored and only the value changes.
     */
    public void putStatistic(String id, String value, String description) {
        Text text = statistics.get(id);

        if (text == null) {
            HorizontalLayout textLayout = new HorizontalLayout();
            textLayout.setInset(new V3(8.0, 6.0))
                    .setCarveSize(2.0d)
                    .setColor(Palette.BLACK.alpha(0.62d))
                    .setTooltip(description);
            layout.addChild(textLayout);

            text = new Text(value);
            textLayout.addChild(text);

            statistics.put(id, text);
        } else {
            text.setValue(value);
        }
    }

}
