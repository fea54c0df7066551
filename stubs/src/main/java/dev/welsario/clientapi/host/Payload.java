// Stand-in for the game client: one custom payload as the server side received it.
package dev.welsario.clientapi.host;

import io.netty.buffer.ByteBufUtil;

public record Payload(String channel, byte[] data) {

    /**
     * @return "channel hex", the hex empty for an empty payload
     */
    @Override
    public String toString() {
        return (channel + " " + ByteBufUtil.hexDump(data)).trim();
    }
}
