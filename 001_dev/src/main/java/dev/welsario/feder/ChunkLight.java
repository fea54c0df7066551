package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

/**
 * Chunk light interface.
 */
public interface ChunkLight extends ChunkExtension {

	/**
	 * Reads chunk light.
	 *
	 * @param buf
	 *        Buffer to read from.
	 *
	 * @return chunk light.
	 */
	static ChunkLight create(ByteBuf buf) {
		// This type byte is the one writeHeader wrote. It must equal getId of the implementation
		// chosen below.
		byte type = buf.readByte();
		ChunkLight light;
		switch (type) {
			case 0:
				light = StandardChunkLight.INSTANCE;
				break;
			case 1:
				// A fresh object each call, because readHeader stores the header value in it.
				light = new FixedChunkLight();
				break;
			case 2:
				light = EmptyChunkLight.INSTANCE;
				break;
			case 3:
				light = new RegistryChunkLight();
				break;
			default:
				throw new IllegalArgumentException("Unsupported chunk light: " + type);
		}
		// Consumes only the header bytes after the type byte.
		light.readHeader(buf);
		return light;
	}
}
