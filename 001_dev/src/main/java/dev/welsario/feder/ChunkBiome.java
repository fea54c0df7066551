package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

/**
 * Chunk biome interface.
 */
public interface ChunkBiome extends ChunkExtension {

	/**
	 * Reads chunk biome.
	 *
	 * @param buf
	 *        Buffer to read from.
	 *
	 * @return chunk biome.
	 */
	static ChunkBiome create(ByteBuf buf) {
		// This type byte is the one writeHeader wrote. It must equal getId of the implementation
		// chosen below.
		byte type = buf.readByte();
		ChunkBiome biome;
		switch (type) {
			case 0:
				biome = StandardChunkBiome.INSTANCE;
				break;
			case 1:
				// A fresh object each call, because readHeader stores the header value in it.
				biome = new FixedChunkBiome();
				break;
			case 2:
				biome = EmptyChunkBiome.INSTANCE;
				break;
			case 3:
				biome = new RegistryChunkBiome();
				break;
			default:
				throw new IllegalArgumentException("Unsupported chunk biome: " + type);
		}
		// Consumes only the header bytes after the type byte.
		biome.readHeader(buf);
		return biome;
	}
}
