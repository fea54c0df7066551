package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

/**
 * Chunk extension.
 */
public interface ChunkExtension {

	/**
	 * Writes complete entry header.
	 *
	 * @param buf
	 * 		Buffer to write header to.
	 */
	default void writeHeader(ByteBuf buf) {
		// Writes only the id byte. Implementations that keep header fields override this and
		// readHeader together, so both sides read and write the same bytes.
		buf.writeByte(getId());
	}

	/**
	 * Reads entry header (excluding entry ID).
	 *
	 * @param buf
	 * 		Buffer to read header from.
	 */
	default void readHeader(ByteBuf buf) {
	}

	/**
	 * Writes chunk entry.
	 *
	 * @param buf
	 *        Buffer to write to.
	 * @param entry
	 *        Entry.
	 */
	void write(ByteBuf buf, byte[] entry);

	/**
	 * Reads chunk entry.
	 *
	 * @param buf
	 *        Buffer to read from.
	 * @param into
	 *        Buffer to fill.
	 */
	void read(ByteBuf buf, byte[] into);

	/**
	 * @return ID of this chunk entry.
	 */
	byte getId();
}
