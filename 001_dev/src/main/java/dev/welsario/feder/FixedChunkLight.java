/*
 * Light codec that keeps one level byte in its header rather than per-entry data, so write emits
 * nothing and read fills the array with it.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;

/**
 * Fixed chunk light.
 */
public final class FixedChunkLight implements ChunkLight {
	private byte level;

	@Override
	public void writeHeader(ByteBuf buf) {
		// Header is the type id 1, then the level; ChunkLight.create reads them back in that
		// order.
		buf.writeByte(getId())
				.writeByte(level);
	}

	@Override
	public void readHeader(ByteBuf buf) {
		this.level = buf.readByte();
	}

	@Override
	public void write(ByteBuf buf, byte[] array) {
	}

	@Override
	public void read(ByteBuf buf, byte[] into) {
		Arrays.fill(into, level);
	}

	@Override
	public byte getId() {
		return 1;
	}

	/**
	 * @param level
	 * 		Ambient light level.
	 */
	public FixedChunkLight(byte level) {
		this.level = level;
	}

	/**
	 * No-args constructor.
	 */
	public FixedChunkLight() {
	}
}
