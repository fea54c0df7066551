// Stand-in for the outside native (JNI) cipher library, which no registry serves:
// AES/CFB8/NoPadding with IV = key through the JDK, over the memory addresses NativeCipher passes.
package pw.lach.bungee;

import io.netty.util.internal.PlatformDependent;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeCipherImpl {
    private static final Map<Long, Cipher> CIPHERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    public static long init(boolean forEncryption, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            cipher.init(forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            long ctx = NEXT.getAndIncrement();
            CIPHERS.put(ctx, cipher);
            return ctx;
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static void free(long ctx) {
        CIPHERS.remove(ctx);
    }

    public static void cipher(long ctx, long in, long out, int length) {
        byte[] bytes = new byte[length];
        PlatformDependent.copyMemory(in, bytes, 0, length);
        PlatformDependent.copyMemory(CIPHERS.get(ctx).update(bytes), 0, out, length);
    }
}
