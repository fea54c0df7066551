// Stand-in for the game client: posted in a frame while the player list (tab) is shown.
package dev.welsario.clientapi.event.render;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

public class PlayerListRender extends Event {

    public static final Bus<PlayerListRender> BUS = Event.bus(PlayerListRender.class);
}
