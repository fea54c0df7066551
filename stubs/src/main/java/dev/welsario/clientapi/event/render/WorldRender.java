// Stand-in for the game client: posted on the world pass of each frame, after the world is drawn.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class WorldRender extends Event {

    public static final Bus<WorldRender> BUS = Event.bus(WorldRender.class);
}
