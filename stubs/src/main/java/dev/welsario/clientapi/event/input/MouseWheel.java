// Stand-in for the game client: posted when the mouse wheel turns.
package dev.welsario.clientapi.event.input;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class MouseWheel extends Event {

    public static final Bus<MouseWheel> BUS = Event.bus(MouseWheel.class);

    private final int wheel;

    public MouseWheel(int wheel) {
        this.wheel = wheel;
    }

    public int getWheel() {
        return wheel;
    }
}
