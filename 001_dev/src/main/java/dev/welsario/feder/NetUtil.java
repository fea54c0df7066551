/*
 * Writes variable-length data into Netty ByteBufs. writeUtf8 puts a VarInt from writeVarInt in
 * front of the encoded string. varIntSize runs the same loop as writeVarInt, so a caller can learn
 * a prefix's length before writing it.
 */
package dev.welsario.feder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;

import java.nio.charset.StandardCharsets;

/**
 * Network buffer utilities: VarInts and length-prefixed UTF-8 strings.
 */
public final class NetUtil {

	/**
	 * Writes a string as its VarInt byte length followed by its UTF-8 bytes.
	 *
	 * @param buf
	 * 		Buffer to write to.
	 * @param s
	 * 		String to write.
	 */
	public static void writeUtf8(ByteBuf buf, String s) {
		// The prefix counts UTF-8 bytes, not chars: "é" is one char but two bytes, so its prefix
		// is 2.
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length, buf);
		buf.writeBytes(bytes);
	}

	/**
	 * Writes a VarInt: 7-bit groups, lowest first, the high bit set while more follow.
	 *
	 * @param value
	 * 		Value to write.
	 * @param buf
	 * 		Buffer to write to.
	 */
	public static void writeVarInt(int value, ByteBuf buf) {
		// Example: 300 has bits above the low seven, so 0xAC (0x2C plus the continue bit) is
		// written, the value shifts to 2, and a final 0x02 follows. The unsigned shift lets
		// negative values end too, after five bytes.
		while ((value & ~0x7F) != 0) {
			buf.writeByte((value & 0x7F) | 0x80);
			value >>>= 7;
		}
		buf.writeByte(value);
	}

	/**
	 * @param value
	 * 		Value.
	 *
	 * @return Number of bytes {@link #writeVarInt(int, ByteBuf)} uses for the value.
	 */
	public static int varIntSize(int value) {
		// Counts the same shifts as writeVarInt: 0 to 127 take 1 byte, 128 to 16383 take 2, and
		// negatives take 5.
		int size = 1;
		while ((value & ~0x7F) != 0) {
			value >>>= 7;
			size++;
		}
		return size;
	}

	/**
	 * @param buf
	 * 		Buffer to dump; its reader index does not move.
	 * @param limit
	 * 		Maximum number of bytes to dump.
	 *
	 * @return Hex dump of the readable bytes, up to the limit.
	 */
	public static String hexDump(ByteBuf buf, int limit) {
		// Math.min keeps the dump within the readable bytes. Passing the reader index explicitly
		// leaves the buffer's indices unchanged.
		return ByteBufUtil.hexDump(buf, buf.readerIndex(), Math.min(limit, buf.readableBytes()));
	}

	private NetUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
