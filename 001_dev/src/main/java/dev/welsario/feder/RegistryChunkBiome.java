/*
 * A biome map passed by reference. The header holds this type's id and a one-byte registry id, and
 * read fills the caller's array from the map that ChunkBiomeRegistry holds under that id.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

/**
 * Represents chunk biome map, can be saved in-memory and read from it.
 */
public final class RegistryChunkBiome implements ChunkBiome {

	private byte id;

	@Override
	public void writeHeader(ByteBuf buf) {
		buf.writeByte(getId())
				.writeByte(id);
	}

	@Override
	public void readHeader(ByteBuf buf) {
		id = buf.readByte();
	}

	@Override
	public void write(ByteBuf buf, byte[] array) {
	}

	@Override
	public void read(ByteBuf buf, byte[] into) {
		byte id = this.id;
		byte[] biome = ChunkBiomeRegistry.getBiome(id);
		// An unknown id is logged, and every slot is set to -1.
		if (biome == null) {
			System.err.println("Received invalid biome map: " + id);
			Arrays.fill(into, (byte) -1);
		} else {
			// Exactly into.length bytes are copied, so the registered map must be at least that
			// long.
			System.arraycopy(biome, 0, into, 0, into.length);
		}
	}

	@Override
	public byte getId() {
		return 3;
	}

	public RegistryChunkBiome(byte id) {
		this.id = id;
	}

	public RegistryChunkBiome() {
	}
}
