/*
 * Light codec that writes no entry data and leaves read buffers untouched.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

/**
 * Empty chunk light.
 */
public final class EmptyChunkLight implements ChunkLight {
	public static final EmptyChunkLight INSTANCE = new EmptyChunkLight();

	@Override
	public void write(ByteBuf buf, byte[] array) {
	}

	@Override
	public void read(ByteBuf buf, byte[] into) {
	}

	@Override
	public byte getId() {
		// Matches case 2 in ChunkLight.create, which returns INSTANCE.
		return 2;
	}

	private EmptyChunkLight() {
	}
}
