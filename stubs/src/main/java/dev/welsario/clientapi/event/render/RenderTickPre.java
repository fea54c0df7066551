// Stand-in for the game client: posted at the start of each rendered frame.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class RenderTickPre extends Event {

    public static final Bus<RenderTickPre> BUS = Event.bus(RenderTickPre.class);
}
