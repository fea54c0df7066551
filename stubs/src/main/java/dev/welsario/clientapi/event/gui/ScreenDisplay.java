// Stand-in for the game client: posted on every Minecraft.displayScreen call, null included.
package dev.welsario.clientapi.event.gui;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;
import dev.welsario.clientapi.gui.Screen;

public class ScreenDisplay extends Event {

    public static final Bus<ScreenDisplay> BUS = Event.bus(ScreenDisplay.class);

    private final Screen screen;

    public ScreenDisplay(Screen screen) {
        this.screen = screen;
    }

    /**
     * @return the screen now displayed, or null when the screen was closed
     */
    public Screen getScreen() {
        return screen;
    }
}
