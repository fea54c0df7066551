// Stand-in for the game client: posted at the end of each rendered frame, after the displayed screen is drawn.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class RenderTickPost extends Event {

    public static final Bus<RenderTickPost> BUS = Event.bus(RenderTickPost.class);
}
