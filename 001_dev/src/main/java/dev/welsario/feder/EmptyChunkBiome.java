/*
 * Biome codec that writes no entry data and leaves read buffers untouched.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

/**
 * Empty chunk biome.
 */
public final class EmptyChunkBiome implements ChunkBiome {
	public static final EmptyChunkBiome INSTANCE = new EmptyChunkBiome();

	@Override
	public void write(ByteBuf buf, byte[] array) {
	}

	@Override
	public void read(ByteBuf buf, byte[] into) {
	}

	@Override
	public byte getId() {
		// Matches case 2 in ChunkBiome.create, which returns INSTANCE.
		return 2;
	}

	private EmptyChunkBiome() {
	}
}
