// Stand-in for the game client: posted when the GUI scale setting changes.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class ScaleChange extends Event {

    public static final Bus<ScaleChange> BUS = Event.bus(ScaleChange.class);
}
