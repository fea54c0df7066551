// Stand-in for the game client: posted at the end of each client tick.
package dev.welsario.clientapi.event.lifecycle;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class GameTickPost extends Event {

    public static final Bus<GameTickPost> BUS = Event.bus(GameTickPost.class);
}
