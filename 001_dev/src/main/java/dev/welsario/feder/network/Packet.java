package dev.welsario.feder.network;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

/**
 * Packet definition.
 */
public interface Packet {

    /**
     * Reads this object from the input.
     *
     * @param buf Buffer to read from.
     * @throws IOException Whether an IO error occurs.
     */
    default void read(ByteBuf buf) throws IOException {
        // Throwing by default lets a packet that only travels one way override just the side it
        // uses. Calling the missing side fails at once instead of doing nothing.
        throw new UnsupportedOperationException("Reading is not implemented");
    }

    /**
     * Reads this object from the input.
     * Delegates to {@link #read(ByteBuf)} by default.
     *
     * @param buf Buffer to read from.
     * @param protocolVersion Connection protocol version.
     * @param direction Protocol direction.
     * @param mode Packet mode.
     * @throws IOException Whether an IO error occurs.
     */
    default void read(ByteBuf buf, int protocolVersion, ProtocolDirection direction, PacketMode mode) throws IOException {
        // Packets whose layout ignores version, direction and mode override only the one-argument
        // form. An override of this form is what callers passing those arguments reach.
        read(buf);
    }

    /**
     * Writes this object to the output.
     *
     * @param buf Buffer to write to.
     * @throws IOException Whether an IO error occurs.
     */
    default void write(ByteBuf buf) throws IOException {
        throw new UnsupportedOperationException("Writing is not implemented");
    }

    /**
     * Writes this object to the output.
     * Delegates to {@link #write(ByteBuf)} by default.
     *
     * @param buf Buffer to write to.
     * @param protocolVersion Connection protocol version.
     * @param direction Protocol direction.
     * @param mode Packet mode.
     * @throws IOException Whether an IO error occurs.
     */
    default void write(ByteBuf buf, int protocolVersion, ProtocolDirection direction, PacketMode mode) throws IOException {
        // Same split as read: override this form only when the bytes depend on version, direction
        // or mode.
        write(buf);
    }
}
