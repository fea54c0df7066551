/*
 * A light map passed by reference. writeHeader emits this type's id and then a one-byte registry
 * id, and read copies the ChunkLightRegistry map for that id into the given array.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

/**
 * Represents chunk light map, can be saved in-memory and read from it.
 */
public final class RegistryChunkLight implements ChunkLight {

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
		byte[] lightMap = ChunkLightRegistry.getLightMap(id);
		// When no light map is registered under the id, a message is printed and the array is
		// filled with -1.
		if (lightMap == null) {
			System.err.println("Received invalid light map: " + id);
			Arrays.fill(into, (byte) -1);
		} else {
			// Copies into.length bytes, so the registered map must be no shorter than the target
			// array.
			System.arraycopy(lightMap, 0, into, 0, into.length);
		}
	}

	@Override
	public byte getId() {
		return 3;
	}

	public RegistryChunkLight(byte id) {
		this.id = id;
	}

	public RegistryChunkLight() {
	}
}
