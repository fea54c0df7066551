package dev.welsario.feder.ciphering;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

/**
 * Cipher algorithm.
 */
public interface Cipher {

    /**
     * Initializes cipher with given secret key.
     *
     * @param encrypt
     *            Encrypt direction(encrypt or decrypt, if {@code false}).
     * @param key
     *            Secret key.
     *
     * @throws GeneralSecurityException
     *             If any security related exception occurs while contexts initialization.
     */
    void init(boolean encrypt, SecretKey key) throws GeneralSecurityException;

    /**
     * Frees all resources.
     */
    void free();

    /**
     * Ciphers input.
     *
     * @param in
     *            Input buffer.
     * @param out
     *            Output buffer.
     *
     * @throws GeneralSecurityException
     *             If any security related exception occurs.
     */
    void cipher(ByteBuf in, ByteBuf out) throws GeneralSecurityException;

    /**
     * Ciphers input.
     *
     * @param ctx
     *            Channel context to use {@link ByteBuf allocator} from.
     * @param in
     *            Input buffer.
     *
     * @return Ciphered buffer.
     *
     * @throws GeneralSecurityException
     *             If any security related exception occurs.
     */
    ByteBuf cipher(ChannelHandlerContext ctx, ByteBuf in) throws GeneralSecurityException;
}
