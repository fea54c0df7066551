package dev.welsario.feder;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Hex-related method.
 */
public final class Hex {
	/**
	 * Lowercase digits, indexed by the nibble value 0 to 15.
	 */
	private static final byte[] HEX_ARRAY = "0123456789abcdef".getBytes(StandardCharsets.ISO_8859_1);

	/**
	 * Converts bytes to their hex representation and writes them to
	 * the given buffer.
	 *
	 * @param bytes
	 * 		Bytes to convert.
	 * @param start
	 * 		First byte in the buffer.
	 * @param end
	 * 		One after the last byte in the buffer.
	 * @param dst
	 * 		Destination.
	 * @param dstStart
	 * 		First byte in the destination.
	 */
	public static void bytesToHex(byte[] bytes, int start, int end, byte[] dst, int dstStart) {
		// Local copy, so the loop reads the static field only once.
		byte[] HEX_ARRAY = Hex.HEX_ARRAY;
		// When start equals end, nothing is written. dst needs 2 * (end - start) bytes from
		// dstStart.
		while (start < end) {
			// The mask turns the signed byte into 0 to 255. For example, byte -85 becomes 171 and
			// is written as "ab", high nibble first.
			int v = bytes[start++] & 0xff;
			dst[dstStart++] = HEX_ARRAY[v >>> 4];
			dst[dstStart++] = HEX_ARRAY[v & 15];
		}
	}

	/**
	 * Converts bytes to their hex representation and writes them to
	 * the given buffer.
	 *
	 * @param bytes
	 * 		Bytes to convert.
	 * @param start
	 * 		First byte in the buffer.
	 * @param end
	 * 		One after the last byte in the buffer.
	 * @param out
	 * 		Destination.
	 *
	 * @throws IOException
	 * 		If an I/O error occurs.
	 */
	public static void bytesToHex(byte[] bytes, int start, int end, DataOutput out) throws IOException {
		byte[] HEX_ARRAY = Hex.HEX_ARRAY;
		while (start < end) {
			int v = bytes[start++] & 0xff;
			// DataOutput.write(int) writes the low byte of its argument, which is the ASCII digit.
			out.write(HEX_ARRAY[v >>> 4]);
			out.write(HEX_ARRAY[v & 15]);
		}
	}

	/**
	 * Converts bytes to their hex representation and writes them to
	 * the given buffer.
	 *
	 * @param bytes
	 * 		Bytes to convert.
	 * @param start
	 * 		First byte in the buffer.
	 * @param end
	 * 		One after the last byte in the buffer.
	 * @param out
	 * 		Destination.
	 *
	 * @throws IOException
	 * 		If an I/O error occurs.
	 */
	public static void bytesToHex(byte[] bytes, int start, int end, OutputStream out) throws IOException {
		byte[] HEX_ARRAY = Hex.HEX_ARRAY;
		while (start < end) {
			int v = bytes[start++] & 0xff;
			// OutputStream.write(int) writes the low byte of its argument, which is the ASCII
			// digit.
			out.write(HEX_ARRAY[v >>> 4]);
			out.write(HEX_ARRAY[v & 15]);
		}
	}

	/**
	 * Converts bytes to their hex representation and writes them to
	 * the given buffer.
	 *
	 * @param bytes
	 * 		Bytes to convert.
	 * @param start
	 * 		First byte in the buffer.
	 * @param end
	 * 		One after the last byte in the buffer.
	 * @param out
	 * 		Destination.
	 *
	 * @throws IOException
	 * 		If an I/O error occurs.
	 */
	public static void bytesToHex(byte[] bytes, int start, int end, Writer out) throws IOException {
		byte[] HEX_ARRAY = Hex.HEX_ARRAY;
		while (start < end) {
			int v = bytes[start++] & 0xff;
			// Writer.write(int) writes one char. Every table entry is an ASCII digit or letter.
			out.write(HEX_ARRAY[v >>> 4]);
			out.write(HEX_ARRAY[v & 15]);
		}
	}

	/**
	 * Converts bytes to their hex representation and writes them to
	 * the given buffer.
	 *
	 * @param bytes
	 * 		Bytes to convert.
	 * @param start
	 * 		First byte in the buffer.
	 * @param end
	 * 		One after the last byte in the buffer.
	 * @param out
	 * 		Destination.
	 */
	public static void bytesToHex(byte[] bytes, int start, int end, StringBuilder out) {
		byte[] HEX_ARRAY = Hex.HEX_ARRAY;
		while (start < end) {
			int v = bytes[start++] & 0xff;
			// The cast to char makes append add the digit itself, not its numeric value.
			out.append((char) HEX_ARRAY[v >>> 4]).append((char) HEX_ARRAY[v & 15]);
		}
	}

	/**
	 * Converts bytes to their hex representation and returns them as a string.
	 *
	 * @param bytes
	 * 		Byte buffer.
	 * @param start
	 * 		First byte in the buffer.
	 * @param end
	 * 		One after the last byte in the buffer.
	 *
	 * @return hex representation as a string.
	 */
	public static String bytesToHex(byte[] bytes, int start, int end) {
		int length = (end - start) * 2;
		byte[] HEX_ARRAY = Hex.HEX_ARRAY;
		byte[] buf = new byte[length];
		while (start < end) {
			int v = bytes[start] & 0xff;
			int k = length - (end - start++) * 2;
			buf[k] = HEX_ARRAY[v >>> 4];
			buf[k + 1] = HEX_ARRAY[v & 15];
		}
		return new String(buf, StandardCharsets.US_ASCII);
	}

	private Hex() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
