// Stand-in for the game client: posted when the server sends a custom payload (plugin message).
package dev.welsario.clientapi.event.network;

import dev.welsario.clientapi.event.Bus;
import dev.welsario.clientapi.event.Event;

import io.netty.buffer.ByteBuf;

public class PluginMessage extends Event {

    public static final Bus<PluginMessage> BUS = Event.bus(PluginMessage.class);

    private final String channel;
    private final ByteBuf data;

    public PluginMessage(String channel, ByteBuf data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public ByteBuf getData() {
        return data;
    }
}
