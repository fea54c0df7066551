// Stand-in for the game client: posted on the in-game HUD pass of each frame, under the displayed screen.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class OverlayRender extends Event {

    public static final Bus<OverlayRender> BUS = Event.bus(OverlayRender.class);
}
