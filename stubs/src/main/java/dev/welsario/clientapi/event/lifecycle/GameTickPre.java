// Stand-in for the game client: posted at the start of each client tick.
package dev.welsario.clientapi.event.lifecycle;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class GameTickPre extends Event {

    public static final Bus<GameTickPre> BUS = Event.bus(GameTickPre.class);
}
