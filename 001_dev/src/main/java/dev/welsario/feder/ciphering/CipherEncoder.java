/*
 * Netty outbound handler that passes each outgoing ByteBuf through a Cipher and forwards the
 * ciphered buffer in its place. The cipher's resources are freed when the handler leaves the
 * pipeline.
 */
package dev.welsario.feder.ciphering;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

/**
 * Outgoing encoder that ciphers data via given {@link Cipher}.
 */
public final class CipherEncoder extends MessageToMessageEncoder<ByteBuf> {

    private final Cipher cipher;

    public CipherEncoder(Cipher cipher) {
        super(ByteBuf.class);
        this.cipher = cipher;
    }

    @Override
    public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
        cipher.free();
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // The cipher returns a new buffer, and MessageToMessageEncoder releases msg once encode
        // returns.
        out.add(cipher.cipher(ctx, msg));
    }

    @Override
    public boolean acceptOutboundMessage(Object msg) throws Exception {
        return msg instanceof ByteBuf;
    }
}
