/*
 * Holds a native cipher context handle and drives it through NativeCipherImpl, reading and writing
 * buffer memory by raw address. A ctx of 0 means no context is held.
 */
package dev.welsario.feder.ciphering;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import javax.crypto.SecretKey;

import pw.lach.bungee.NativeCipherImpl;

/**
 * JNI cipher implementation backed by {@link NativeCipherImpl}.
 */
public final class NativeCipher implements Cipher {

    private long ctx;

    @Override
    public void init(boolean encrypt, SecretKey key) {
        // Frees any earlier context first, so calling init again does not leave the old handle
        // allocated.
        free();
        this.ctx = NativeCipherImpl.init(encrypt, key.getEncoded());
    }

    @Override
    public void free() {
        if (ctx != 0) {
            NativeCipherImpl.free(ctx);
            ctx = 0;
        }
    }

    @Override
    public void cipher(ByteBuf in, ByteBuf out) {
        int length = in.readableBytes();
        if (length == 0) return;
        out.ensureWritable(length);
        // Works on raw addresses, so both buffers must expose memoryAddress, as direct buffers do.
        // Output length equals input length.
        NativeCipherImpl.cipher(ctx, in.memoryAddress() + in.readerIndex(), out.memoryAddress() + out.writerIndex(), length);
        in.readerIndex(in.writerIndex());
        out.writerIndex(out.writerIndex() + length);
    }

    @Override
    public ByteBuf cipher(ChannelHandlerContext ctx, ByteBuf in) {
        int readableBytes = in.readableBytes();
        ByteBuf out = ctx.alloc().directBuffer(readableBytes);
        cipher(in, out);
        return out;
    }
}
