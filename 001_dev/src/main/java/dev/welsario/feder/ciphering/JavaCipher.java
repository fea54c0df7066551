/*
 * Adapts a JCE AES/CFB8/NoPadding cipher to Netty buffers. JCE update needs byte arrays, so direct
 * input is first copied into a per-thread scratch array. Output goes straight into the target's
 * backing array when it has one, and otherwise through the scratch array. CFB8 is a stream mode,
 * so each update produces as many bytes as it consumes and no final step is called.
 */
package dev.welsario.feder.ciphering;

import dev.welsario.feder.ThreadLocals;
import dev.welsario.feder.array.EmptyArrays;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.internal.PlatformDependent;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * JCE AES CFB8 encryption implementation.
 */
public final class JavaCipher implements Cipher {

    private static final dev.welsario.feder.ThreadLocal<byte[]> BUFFER = ThreadLocals.withInitial(EmptyArrays.BYTE);
    private final javax.crypto.Cipher cipher;

    /**
     * Thrown sneakily: {@link GeneralSecurityException}
     *             if "AES/CFB8/NoPadding" cipher doesn't exist.
     */
    public JavaCipher() {
        try {
            cipher = javax.crypto.Cipher.getInstance("AES/CFB8/NoPadding");
        } catch (GeneralSecurityException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void init(boolean encrypt, SecretKey key) throws GeneralSecurityException {
        // The IV is the key's encoded bytes, so every init with the same key restarts from the
        // same cipher state.
        cipher.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, key, new IvParameterSpec(key.getEncoded()));
    }

    @Override
    public void cipher(ByteBuf in, ByteBuf out) throws ShortBufferException {
        int inBytes = in.readableBytes();
        ByteBuf asHeapBuf = asHeapBuf(in);
        javax.crypto.Cipher cipher = this.cipher;
        int outputSize = cipher.getOutputSize(inBytes);
        if (!out.hasArray()) {
            // The scratch array can be longer than outputSize, so only its first outputSize bytes
            // are copied into out.
            byte[] outBuf = getBufferAndExpand(outputSize);
            cipher.update(asHeapBuf.array(), asHeapBuf.arrayOffset() + asHeapBuf.readerIndex(), inBytes, outBuf);
            out.writeBytes(outBuf, 0, outputSize);
        } else {
            out.ensureWritable(outputSize);
            // Ciphers directly into out's backing array at its writer index, then advances that
            // index by the count update reports.
            out.writerIndex(out.writerIndex() + cipher.update(asHeapBuf.array(), asHeapBuf.arrayOffset() + asHeapBuf.readerIndex(), inBytes, out.array(), out.arrayOffset() + out.writerIndex()));
        }
    }

    @Override
    public ByteBuf cipher(ChannelHandlerContext ctx, ByteBuf in) throws ShortBufferException {
        int inBytes = in.readableBytes();
        ByteBuf asHeapBuf = asHeapBuf(in);
        javax.crypto.Cipher cipher = this.cipher;
        // A heap buffer is chosen so that out.array() exists for the direct write on the next
        // line.
        ByteBuf out = ctx.alloc().heapBuffer(cipher.getOutputSize(inBytes));
        out.writerIndex(cipher.update(asHeapBuf.array(), asHeapBuf.arrayOffset() + asHeapBuf.readerIndex(), inBytes, out.array(), out.arrayOffset()));
        return out;
    }

    @Override
    public void free() {
    }

    /**
     * Returns the calling thread's scratch array, replacing it with a larger uninitialized one
     * when it is shorter than size. It never shrinks, and bytes beyond what the caller writes hold
     * leftover data.
     */
    private static byte[] getBufferAndExpand(int size) {
        dev.welsario.feder.ThreadLocal<byte[]> bufferLocal = BUFFER;
        byte[] buffer = bufferLocal.get();
        if (buffer.length < size) {
            bufferLocal.set(buffer = PlatformDependent.allocateUninitializedArray(size));
        }
        return buffer;
    }

    private static ByteBuf asHeapBuf(ByteBuf source) {
        // Heap input is returned as is and its reader index is left unchanged. Direct input is
        // copied into scratch, which consumes its readable bytes, then wrapped without a further
        // copy.
        if (source.hasArray()) return source;
        int inBytes = source.readableBytes();
        byte[] inBuf = getBufferAndExpand(inBytes);
        source.readBytes(inBuf, 0, inBytes);
        return Unpooled.wrappedBuffer(inBuf, 0, inBytes);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
