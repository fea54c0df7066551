// Stand-in for the game client: posted when the display is resized.
package dev.welsario.clientapi.event.window;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;
import dev.welsario.clientapi.render.ScaledResolution;

public class WindowResize extends Event {

    public static final Bus<WindowResize> BUS = Event.bus(WindowResize.class);

    private final ScaledResolution resolution;

    public WindowResize(ScaledResolution resolution) {
        this.resolution = resolution;
    }

    public ScaledResolution getResolution() {
        return resolution;
    }
}
