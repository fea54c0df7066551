/*
 * Biome codec that keeps one biome byte in its header instead of per-entry data, so read fills the
 * whole target array with that byte.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

/**
 * Fixed chunk biome.
 */
public final class FixedChunkBiome implements ChunkBiome {
	private byte biome;

	@Override
	public void writeHeader(ByteBuf buf) {
		buf.writeByte(getId())
				.writeByte(biome);
	}

	@Override
	public void readHeader(ByteBuf buf) {
		// ChunkBiome.create has already consumed the type byte, so only the biome value is read
		// here.
		this.biome = buf.readByte();
	}

	@Override
	public void write(ByteBuf buf, byte[] array) {
	}

	@Override
	public void read(ByteBuf buf, byte[] into) {
		Arrays.fill(into, biome);
	}

	@Override
	public byte getId() {
		return 1;
	}

	/**
	 * @param biome
	 * 		Biome ID.
	 */
	public FixedChunkBiome(byte biome) {
		this.biome = biome;
	}

	/**
	 * No-args constructor.
	 */
	public FixedChunkBiome() {
	}
}
