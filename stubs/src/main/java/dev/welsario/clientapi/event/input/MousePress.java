// Stand-in for the game client: posted when a mouse button is pressed or released.
package dev.welsario.clientapi.event.input;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class MousePress extends Event {

    public static final Bus<MousePress> BUS = Event.bus(MousePress.class);

    private final int button;
    private final boolean state;

    /**
     * @param state true on press, false on release
     */
    public MousePress(int button, boolean state) {
        this.button = button;
        this.state = state;
    }

    public int getButton() {
        return button;
    }

    public boolean getState() {
        return state;
    }
}
