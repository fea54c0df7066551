package dev.welsario.feder;

import dev.welsario.feder.internal.JavaLangAccess;

import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

import sun.misc.Unsafe;

/**
 * Swift utilities to convert between {@link UUID}
 * and {@link String}.
 */
public final class UUIDConversionUtil {
	/**
	 * 36 characters: 32 hex digits plus 4 dashes.
	 */
	private static final int UUID_STRING_LENGTH = 36;
	/**
	 * 32 hex digits of 4 bits each give the UUID's 128 bits.
	 */
	private static final int UUID_HEX_LENGTH = 32;
	private static final char[] HEX_DIGITS = {
			'0',
			'1',
			'2',
			'3',
			'4',
			'5',
			'6',
			'7',
			'8',
			'9',
			'a',
			'b',
			'c',
			'd',
			'e',
			'f'
	};
	/**
	 * Indexed by char and sized for ASCII. Entries of -1 mark non-hex characters.
	 */
	private static final long[] HEX_VALUES = new long[128];
	private static final Unsafe UNSAFE = UnsafeUtil.unsafe();
	/**
	 * Decides whether longs must be byte-reversed so that the byte arrays are big-endian.
	 */
	private static final boolean LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;

	/**
	 * Constructs {@link UUID} from UUID string.
	 *
	 * @param str
	 * 		UUID string.
	 *
	 * @return UUID instance.
	 */
	public static UUID fromString(String str) {
		// Verify format
		if (str.length() != UUID_STRING_LENGTH || str.charAt(8) != '-' || str.charAt(13) != '-' ||
				str.charAt(18) != '-' || str.charAt(23) != '-') throw new IllegalArgumentException("Illegal UUID string: " + str);
		// Group starts are 0, 9, 14, 19 and 24. Each one is the previous start plus 4 digits and
		// one dash, for example 9 + 4 + 1 = 14.
		int timeMid = 8 + 1;
		int timeHi = timeMid + 4 + 1;
		int clockSeq = timeHi + 4 + 1;
		long msb = getMostSignificantBits(str, timeMid, timeHi);
		// 19 + 4 + 1 = 24 is the start of the 12-digit last group.
		long lsb = getLeastSignificantBits(str, clockSeq, clockSeq + 4 + 1);
		return new UUID(msb, lsb);
	}

	/**
	 * Constructs UUID from UUID hex string.
	 *
	 * @param str
	 * 		UUID hex string.
	 *
	 * @return UUID instance.
	 */
	public static UUID fromHexString(String str) {
		// Only the length is checked here. Non-hex characters fail later in getHexValueForChar.
		if (str.length() != UUID_HEX_LENGTH)
			throw new IllegalArgumentException("Illegal UUID hex string: " + str);
		// Without dashes the groups start at 0, 8, 12, 16 and 20.
		int timeMid = 8;
		int timeHi = timeMid + 4;
		int clockSeq = timeHi + 4;
		long msb = getMostSignificantBits(str, timeMid, timeHi);
		long lsb = getLeastSignificantBits(str, clockSeq, clockSeq + 4);
		return new UUID(msb, lsb);
	}

	/**
	 * @param uuid
	 * 		UUID instance.
	 *
	 * @return UUID string.
	 */
	public static String toString(UUID uuid) {
		long msb = uuid.getMostSignificantBits();
		long lsb = uuid.getLeastSignificantBits();
		// Output is always lowercase, since HEX_DIGITS has only lowercase letters. Parsing accepts
		// both cases.
		char[] out = new char[UUID_STRING_LENGTH];
		timeLow(out, msb);
		out[8] = '-';
		timeMid(out, msb, 9);
		out[13] = '-';
		timeHi(out, msb, 14);
		out[18] = '-';
		clock(out, lsb, 19);
		out[23] = '-';
		node(out, lsb, 24);
		return JavaLangAccess.INSTANCE.newStringUnsafe(out);
	}

	/**
	 * @param uuid
	 * 		UUID instance.
	 *
	 * @return UUID hex string.
	 */
	public static String toHexString(UUID uuid) {
		long msb = uuid.getMostSignificantBits();
		long lsb = uuid.getLeastSignificantBits();
		char[] out = new char[UUID_HEX_LENGTH];
		timeLow(out, msb);
		timeMid(out, msb, 8);
		timeHi(out, msb, 12);
		clock(out, lsb, 16);
		node(out, lsb, 20);
		return JavaLangAccess.INSTANCE.newStringUnsafe(out);
	}

	/**
	 * Writes UUID bytes to given array.
	 *
	 * @param uuid
	 * 		UUID.
	 * @param array
	 * 		Array to write bytes to.
	 */
	public static void toBytes(UUID uuid, byte[] array) {
		// A wrong length throws IllegalStateException, not IllegalArgumentException.
		if (array.length != 16) throw new IllegalStateException("Bytes length must be 16");
		Unsafe unsafe = UNSAFE;
		// The bytes are written big-endian. For msb 0x0102030405060708, array[0] is 0x01 and
		// array[7] is 0x08, and lsb fills indices 8 to 15.
		unsafe.putLong(array, Unsafe.ARRAY_BYTE_BASE_OFFSET, reverseBytes(uuid.getMostSignificantBits()));
		unsafe.putLong(array, Unsafe.ARRAY_BYTE_BASE_OFFSET + 8, reverseBytes(uuid.getLeastSignificantBits()));
	}

	/**
	 * Constructs byte array from corresponding UUID.
	 *
	 * @param uuid
	 * 		UUID.
	 *
	 * @return Byte array.
	 */
	public static byte[] toBytes(UUID uuid) {
		byte[] bytes = new byte[16];
		toBytes(uuid, bytes);
		return bytes;
	}

	/**
	 * Constructs UUID from the given byte array.
	 *
	 * @param bytes
	 * 		Bytes array.
	 *
	 * @return UUID.
	 */
	public static UUID fromBytes(byte[] bytes) {
		if (bytes.length != 16) throw new IllegalStateException("Bytes length must be 16");
		Unsafe unsafe = UNSAFE;
		// This is the inverse of toBytes, so fromBytes(toBytes(u)) equals u.
		return new UUID(
				reverseBytes(unsafe.getLong(bytes, Unsafe.ARRAY_BYTE_BASE_OFFSET)),
				reverseBytes(unsafe.getLong(bytes, Unsafe.ARRAY_BYTE_BASE_OFFSET + 8))
		);
	}

	/**
	 * Always writes indices 0 to 7 from msb bits 63 to 32. Each nibble is masked, then shifted
	 * down to index HEX_DIGITS.
	 */
	private static void timeLow(char[] arr, long msb) {
		char[] h = HEX_DIGITS;
		arr[0] = h[(int) ((msb & (0xFL << 60)) >>> 60)];
		arr[1] = h[(int) ((msb & (0xFL << 56)) >>> 56)];
		arr[2] = h[(int) ((msb & (0xFL << 52)) >>> 52)];
		arr[3] = h[(int) ((msb & (0xFL << 48)) >>> 48)];
		arr[4] = h[(int) ((msb & (0xFL << 44)) >>> 44)];
		arr[5] = h[(int) ((msb & (0xFL << 40)) >>> 40)];
		arr[6] = h[(int) ((msb & (0xFL << 36)) >>> 36)];
		arr[7] = h[(int) ((msb & (0xFL << 32)) >>> 32)];
	}

	/**
	 * Writes msb bits 31 to 16 as four digits.
	 */
	private static void timeMid(char[] arr, long msb, int offset) {
		char[] h = HEX_DIGITS;
		arr[offset] = h[(int) ((msb & (0xFL << 28)) >>> 28)];
		arr[offset + 1] = h[(int) ((msb & (0xFL << 24)) >>> 24)];
		arr[offset + 2] = h[(int) ((msb & (0xFL << 20)) >>> 20)];
		arr[offset + 3] = h[(int) ((msb & (0xFL << 16)) >>> 16)];
	}

	/**
	 * Writes msb bits 15 to 0 as four digits.
	 */
	private static void timeHi(char[] arr, long msb, int offset) {
		char[] h = HEX_DIGITS;
		arr[offset] = h[(int) ((msb & (0xFL << 12)) >>> 12)];
		arr[offset + 1] = h[(int) ((msb & (0xFL << 8)) >>> 8)];
		arr[offset + 2] = h[(int) ((msb & (0xFL << 4)) >>> 4)];
		// The lowest nibble needs no shift.
		arr[offset + 3] = h[(int) (msb & 0xFL)];
	}

	/**
	 * Writes lsb bits 63 to 48 as four digits.
	 */
	private static void clock(char[] arr, long lsb, int offset) {
		char[] h = HEX_DIGITS;
		arr[offset] = h[(int) ((lsb & (0xFL << 60)) >>> 60)];
		arr[offset + 1] = h[(int) ((lsb & (0xFL << 56)) >>> 56)];
		arr[offset + 2] = h[(int) ((lsb & (0xFL << 52)) >>> 52)];
		arr[offset + 3] = h[(int) ((lsb & (0xFL << 48)) >>> 48)];
	}

	/**
	 * Writes lsb bits 47 to 0 as twelve digits.
	 */
	private static void node(char[] arr, long lsb, int offset) {
		char[] h = HEX_DIGITS;
		arr[offset] = h[(int) ((lsb & (0xFL << 44)) >>> 44)];
		arr[offset + 1] = h[(int) ((lsb & (0xFL << 40)) >>> 40)];
		arr[offset + 2] = h[(int) ((lsb & (0xFL << 36)) >>> 36)];
		arr[offset + 3] = h[(int) ((lsb & (0xFL << 32)) >>> 32)];
		arr[offset + 4] = h[(int) ((lsb & (0xFL << 28)) >>> 28)];
		arr[offset + 5] = h[(int) ((lsb & (0xFL << 24)) >>> 24)];
		arr[offset + 6] = h[(int) ((lsb & (0xFL << 20)) >>> 20)];
		arr[offset + 7] = h[(int) ((lsb & (0xFL << 16)) >>> 16)];
		arr[offset + 8] = h[(int) ((lsb & (0xFL << 12)) >>> 12)];
		arr[offset + 9] = h[(int) ((lsb & (0xFL << 8)) >>> 8)];
		arr[offset + 10] = h[(int) ((lsb & (0xFL << 4)) >>> 4)];
		arr[offset + 11] = h[(int) (lsb & 0xFL)];
	}

	/**
	 * Obtains most significant bits from UUID string.
	 * Does not check separators.
	 *
	 * @param str
	 * 		UUID string to obtain data from.
	 * @param timeMid
	 * 		Index of the time-mid part.
	 * @param timeHi
	 * 		Index of the time-hi part.
	 *
	 * @return UUID most significant bits.
	 *
	 * @throws IllegalArgumentException
	 * 		If UUID string contains illegal hex character.
	 */
	private static long getMostSignificantBits(String str, int timeMid, int timeHi) {
		// getHexValueForChar returns long, so a shift such as << 60 stays within 64 bits. On an
		// int, the shift distance would be taken modulo 32.
		return getHexValueForChar(str.charAt(0)) << 60 | getHexValueForChar(str.charAt(1)) << 56 |
				getHexValueForChar(str.charAt(2)) << 52 | getHexValueForChar(str.charAt(3)) << 48 |
				getHexValueForChar(str.charAt(4)) << 44 | getHexValueForChar(str.charAt(5)) << 40 |
				getHexValueForChar(str.charAt(6)) << 36 | getHexValueForChar(str.charAt(7)) << 32 |
				getHexValueForChar(str.charAt(timeMid)) << 28 | getHexValueForChar(str.charAt(timeMid + 1)) << 24 |
				getHexValueForChar(str.charAt(timeMid + 2)) << 20 | getHexValueForChar(str.charAt(timeMid + 3)) << 16 |
				getHexValueForChar(str.charAt(timeHi)) << 12 | getHexValueForChar(str.charAt(timeHi + 1)) << 8 |
				getHexValueForChar(str.charAt(timeHi + 2)) << 4 | getHexValueForChar(str.charAt(timeHi + 3));
	}

	/**
	 * Obtains least significant bits from UUID string.
	 * Does not check separators.
	 *
	 * @param str
	 * 		UUID string to obtain data from.
	 * @param clockSeq
	 * 		Index of the clock sequence part.
	 * @param node
	 * 		Index of the node part.
	 *
	 * @return UUID least significant bits.
	 *
	 * @throws IllegalArgumentException
	 * 		If UUID string contains illegal hex character.
	 */
	private static long getLeastSignificantBits(String str, int clockSeq, int node) {
		return getHexValueForChar(str.charAt(clockSeq)) << 60 | getHexValueForChar(str.charAt(clockSeq + 1)) << 56 |
				getHexValueForChar(str.charAt(clockSeq + 2)) << 52 | getHexValueForChar(str.charAt(clockSeq + 3)) << 48 |
				getHexValueForChar(str.charAt(node)) << 44 | getHexValueForChar(str.charAt(node + 1)) << 40 |
				getHexValueForChar(str.charAt(node + 2)) << 36 | getHexValueForChar(str.charAt(node + 3)) << 32 |
				getHexValueForChar(str.charAt(node + 4)) << 28 | getHexValueForChar(str.charAt(node + 5)) << 24 |
				getHexValueForChar(str.charAt(node + 6)) << 20 | getHexValueForChar(str.charAt(node + 7)) << 16 |
				getHexValueForChar(str.charAt(node + 8)) << 12 | getHexValueForChar(str.charAt(node + 9)) << 8 |
				getHexValueForChar(str.charAt(node + 10)) << 4 | getHexValueForChar(str.charAt(node + 11));
	}

	/**
	 * @param c
	 * 		Hex char.
	 *
	 * @return Hex char value.
	 *
	 * @throws IllegalArgumentException
	 * 		If given char is not a hex character.
	 */
	private static long getHexValueForChar(char c) {
		try {
			long value;
			// A negative entry means the character is not a hex digit.
			if ((value = HEX_VALUES[c]) < 0)
				throw new IllegalArgumentException("Illegal hexadecimal digit: " + c);
			return value;
		} catch (ArrayIndexOutOfBoundsException ignored) {
			throw new IllegalArgumentException("Illegal hexadecimal digit: " + c);
		}
	}

	private static long reverseBytes(long value) {
		// On big-endian hosts the native order already matches, so no swap is done.
		return LITTLE_ENDIAN ? Long.reverseBytes(value) : value;
	}

	private UUIDConversionUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	static {
		// The fill must come before the digit assignments, or the valid entries would be
		// overwritten with -1.
		Arrays.fill(HEX_VALUES, -1);
		HEX_VALUES['0'] = 0;
		HEX_VALUES['1'] = 1;
		HEX_VALUES['2'] = 2;
		HEX_VALUES['3'] = 3;
		HEX_VALUES['4'] = 4;
		HEX_VALUES['5'] = 5;
		HEX_VALUES['6'] = 6;
		HEX_VALUES['7'] = 7;
		HEX_VALUES['8'] = 8;
		HEX_VALUES['9'] = 9;
		HEX_VALUES['a'] = 10;
		HEX_VALUES['b'] = 11;
		HEX_VALUES['c'] = 12;
		HEX_VALUES['d'] = 13;
		HEX_VALUES['e'] = 14;
		HEX_VALUES['f'] = 15;
		HEX_VALUES['A'] = 10;
		HEX_VALUES['B'] = 11;
		HEX_VALUES['C'] = 12;
		HEX_VALUES['D'] = 13;
		HEX_VALUES['E'] = 14;
		HEX_VALUES['F'] = 15;
	}
}
