// Stand-in for the game client: the connection to the server, whose sent payloads a recorder keeps.
package dev.welsario.clientapi.network;

import dev.welsario.clientapi.host.Payload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientConnection {

    private final List<Payload> sent = new CopyOnWriteArrayList<>();

    /**
     * Hands the readable bytes to the server side without consuming the buffer.
     */
    public void sendPayload(String channel, ByteBuf data) {
        sent.add(new Payload(channel, ByteBufUtil.getBytes(data)));
    }

    /**
     * @return every payload the server received, in order
     */
    public List<Payload> getSent() {
        return sent;
    }
}
