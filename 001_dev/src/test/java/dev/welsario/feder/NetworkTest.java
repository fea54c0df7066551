/*
 * Tests the networking pieces on Netty's EmbeddedChannel, which runs handlers without sockets.
 * Outbound writes are read back with readOutbound and compared as hex, and inbound bytes are
 * decoded through readInbound. Further tests cover cipher agreement, packet defaults, quiet
 * exceptions and the native-code fallback.
 */
package dev.welsario.feder;

import dev.welsario.feder.ciphering.Cipher;
import dev.welsario.feder.ciphering.CipherEncoder;
import dev.welsario.feder.ciphering.JavaCipher;
import dev.welsario.feder.ciphering.NativeCipher;
import dev.welsario.feder.network.Packet;
import dev.welsario.feder.network.PacketMode;
import dev.welsario.feder.network.ProtocolDirection;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import org.junit.jupiter.api.Test;

import javax.crypto.spec.SecretKeySpec;
import java.net.ConnectException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NetworkTest {

	/**
	 * Releases the buffer even if the dump throws, so callers must not touch it afterwards; a
	 * retained slice passed in gives up only its own reference.
	 */
	private static String hex(ByteBuf buf) {
		try {
			return ByteBufUtil.hexDump(buf);
		} finally {
			buf.release();
		}
	}

	@Test
	void varIntFramePrefixesLength() {
		EmbeddedChannel channel = new EmbeddedChannel(new Varint21LengthFieldEncoder());
		// Two buffers and a String go through one write; the String passes through unchanged, as
		// the third readOutbound shows.
		channel.writeOutbound(Unpooled.wrappedBuffer(new byte[]{1, 2, 3}), Unpooled.wrappedBuffer(new byte[300]), "text");
		assertEquals("03010203", hex(channel.readOutbound()));
		ByteBuf big = channel.readOutbound();
		assertEquals(302, big.readableBytes());
		// 300 takes two VarInt bytes, 0xAC then 0x02, so the frame is 300 + 2 = 302 bytes.
		assertEquals("ac02", hex(big.readRetainedSlice(2)));
		big.release();
		assertEquals("text", channel.readOutbound());

		ByteBuf buf = Unpooled.buffer();
		NetUtil.writeUtf8(buf, "123e4567-e89b-12d3-a456-426614174000");
		assertEquals(37, buf.readableBytes());
		// The UUID text is 36 ASCII bytes, so the prefix is the single byte 0x24, followed by '1'
		// (0x31) and '2' (0x32), 37 bytes in all.
		assertEquals("243132", hex(buf.readRetainedSlice(3)));
	}

	@Test
	void cipherImplementationsAgreeAndDecrypt() throws Exception {
		SecretKeySpec key = new SecretKeySpec(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, "AES");
		byte[] plain = "hello".getBytes(StandardCharsets.US_ASCII);
		// Both implementations get the same key and input and must produce the same ciphertext,
		// five bytes long like the plaintext.
		for (Cipher cipher : new Cipher[]{new JavaCipher(), new NativeCipher()}) {
			cipher.init(true, key);
			EmbeddedChannel channel = new EmbeddedChannel(new CipherEncoder(cipher));
			channel.writeOutbound(Unpooled.directBuffer().writeBytes(plain));
			ByteBuf out = channel.readOutbound();
			assertEquals("62bfe8a32e", ByteBufUtil.hexDump(out), cipher.getClass().getSimpleName());

			// Decryption uses a fresh instance of the same class, initialized for the other
			// direction, and must restore "hello".
			Cipher decrypt = cipher instanceof JavaCipher ? new JavaCipher() : new NativeCipher();
			decrypt.init(false, key);
			ByteBuf back = Unpooled.directBuffer();
			decrypt.cipher(out, back);
			assertEquals("hello", back.toString(StandardCharsets.US_ASCII));
			out.release();
			back.release();
			channel.finish();
		}
	}

	@Test
	void netCodecDecodesAndEncodes() {
		// Decoder that emits one short for every two readable bytes and leaves a shorter tail in
		// the buffer.
		ByteToMessageDecoder shorts = new ByteToMessageDecoder() {
			@Override
			protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
				if (in.readableBytes() >= 2) {
					out.add(in.readShort());
				}
			}
		};
		EmbeddedChannel channel = new EmbeddedChannel(new NetCodec<>(shorts, new Varint21LengthFieldEncoder()));
		channel.writeInbound(Unpooled.wrappedBuffer(new byte[]{1, 2, 3}));
		// Bytes 1 and 2 form the big-endian short 0x0102 = 258. The leftover byte 3 cannot make
		// another short, so the next readInbound is null.
		assertEquals((short) 258, (Short) channel.readInbound());
		assertNull(channel.readInbound());
		channel.writeOutbound(Unpooled.wrappedBuffer(new byte[]{9}));
		// On the way out, the single byte 9 gets the length prefix 1, which shows that NetCodec
		// also runs the encoder.
		assertEquals("0109", hex(channel.readOutbound()));
	}

	@Test
	void packetDefaultsAreUnsupported() {
		// An anonymous Packet with no overrides shows that the default read throws
		// UnsupportedOperationException.
		Packet packet = new Packet() {
		};
		ByteBuf buf = Unpooled.buffer();
		assertThrows(UnsupportedOperationException.class, () -> packet.read(buf, 47, ProtocolDirection.TO_SERVER, PacketMode.FRAMED));
	}

	@Test
	void quietErrorsAndIpCensoring() {
		// The thrown QuietException carries no stack trace, and its message ends with a hint on
		// enabling debugging.
		QuietException ex = assertThrows(QuietException.class, NetDebugger::varIntTooBig);
		assertEquals("VarInt too big ; Enable debugging via -Ddev.welsario.feder.netdebug=true for more info.", ex.getMessage());
		assertEquals(0, ex.getStackTrace().length);
		// censorIPV4 returns a throwable whose message has the IPv4 address replaced, while the
		// port stays.
		Throwable censored = NetDebugger.censorIPV4(new ConnectException("Connection refused: /127.0.0.1:25565"));
		assertEquals("Connection refused: /[censored]:25565", censored.getMessage());
	}

	@Test
	void nativeCodeFallsBackToJava() {
		// The test expects load to report failure, after which newInstance falls back to the Java
		// supplier.
		NativeCode<Cipher> code = new NativeCode<>("cipher", JavaCipher::new, NativeCipher::new, true);
		assertFalse(code.load());
		assertFalse(code.isNative());
		assertTrue(code.newInstance() instanceof JavaCipher);
	}
}
