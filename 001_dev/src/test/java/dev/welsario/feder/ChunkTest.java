/*
 * Round-trips chunk light and biome codecs through a Netty buffer. Each case writes a header, lets
 * the type's create factory read it back into the matching codec, and then checks what that
 * codec's read puts into a byte array.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ChunkTest {

	@Test
	void lightCodecsRoundTrip() {
		ByteBuf buf = Unpooled.buffer();
		// The asserted header is two bytes, and the second byte is the light value 15 (0x0f).
		new FixedChunkLight((byte) 15).writeHeader(buf);
		assertEquals("010f", ByteBufUtil.hexDump(buf));
		ChunkLight fixed = ChunkLight.create(buf);
		assertTrue(fixed instanceof FixedChunkLight);
		byte[] into = new byte[4];
		fixed.read(buf, into);
		assertArrayEquals(new byte[]{15, 15, 15, 15}, into);

		// Five registered bytes are read into a four-byte target, which shows that read copies
		// only as many bytes as the target holds.
		ChunkLightRegistry.register((byte) 7, new byte[]{1, 2, 3, 4, 5});
		new RegistryChunkLight((byte) 7).writeHeader(buf.clear());
		assertEquals("0307", ByteBufUtil.hexDump(buf));
		ChunkLight registry = ChunkLight.create(buf);
		registry.read(buf, into);
		assertArrayEquals(new byte[]{1, 2, 3, 4}, into);
		// After invalidateAll, the same codec object fills the target with -1.
		ChunkLightRegistry.invalidateAll();
		registry.read(buf, into);
		assertArrayEquals(new byte[]{-1, -1, -1, -1}, into);
	}

	@Test
	void biomeCodecsRoundTrip() {
		ByteBuf buf = Unpooled.buffer();
		StandardChunkBiome.INSTANCE.writeHeader(buf);
		StandardChunkBiome.INSTANCE.write(buf, new byte[]{9, 8});
		assertEquals("000908", ByteBufUtil.hexDump(buf));
		byte[] into = new byte[2];
		ChunkBiome.create(buf).read(buf, into);
		assertArrayEquals(new byte[]{9, 8}, into);
		// A leading 9 is not a supported biome header, so create throws with that value in its
		// message.
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class, () -> ChunkBiome.create(Unpooled.wrappedBuffer(new byte[]{9})));
		assertEquals("Unsupported chunk biome: 9", ex.getMessage());
	}
}
