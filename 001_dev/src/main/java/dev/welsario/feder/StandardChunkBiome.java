/*
 * Stateless singleton ChunkLight that copies light bytes between an array and a Netty buffer
 * unchanged, reporting id 0.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

public final class StandardChunkBiome implements ChunkBiome {
	public static final StandardChunkBiome INSTANCE = new StandardChunkBiome();

	@Override
	public void write(ByteBuf buf, byte[] array) {
		buf.writeBytes(array);
	}

	@Override
	public void read(ByteBuf buf, byte[] into) {
		// Fills all of into, so the buffer must have at least into.length readable bytes.
		buf.readBytes(into);
	}

	@Override
	public byte getId() {
		return 0;
	}

	private StandardChunkBiome() {
	}
}
