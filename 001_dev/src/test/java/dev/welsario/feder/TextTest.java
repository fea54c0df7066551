package dev.welsario.feder;

import dev.welsario.feder.text.CharSequences;
import dev.welsario.feder.text.CompactCharSequences;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

class TextTest {

	@Test
	void hexEncodesRanges() {
		byte[] bytes = {0x01, (byte) 0xAB, 0x7F};
		assertEquals("01ab7f", Hex.bytesToHex(bytes, 0, 3));
		assertEquals("ab7f", Hex.bytesToHex(bytes, 1, 3));
		StringBuilder builder = new StringBuilder();
		Hex.bytesToHex(bytes, 1, 3, builder);
		assertEquals("ab7f", builder.toString());
	}

	@Test
	void uuidConversions() {
		UUID uuid = UUIDConversionUtil.fromString("123E4567-e89b-12d3-a456-426614174000");
		assertEquals(UUID.fromString("123e4567-e89b-12d3-a456-426614174000"), uuid);
		assertEquals("123e4567-e89b-12d3-a456-426614174000", UUIDConversionUtil.toString(uuid));
		assertEquals("123e4567e89b12d3a456426614174000", UUIDConversionUtil.toHexString(uuid));
		assertEquals(uuid, UUIDConversionUtil.fromHexString("123e4567e89b12d3a456426614174000"));
		UUID bytesUuid = new UUID(0x0102030405060708L, 0x090a0b0c0d0e0f10L);
		byte[] bytes = UUIDConversionUtil.toBytes(bytesUuid);
		assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}, bytes);
		assertEquals(bytesUuid, UUIDConversionUtil.fromBytes(bytes));
		IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
				() -> UUIDConversionUtil.fromString("123e4567-e89b-12d3-a456-42661417400g"));
		assertEquals("Illegal hexadecimal digit: g", ex.getMessage());
	}

	@Test
	void stringHelpers() {
		assertEquals("ababab", CharSequences.repeat("ab", 3));
		assertEquals("a+b+c", CharSequences.replace("a-b-c", "-", "+"));
		assertEquals("abc", CharSequences.truncate("a-b-c", '-'));
		assertEquals("-a-b-", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> CharSequences.replace("ab", "", "-")));
		assertEquals("ab", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> CharSequences.truncate("ab", "")));
		assertEquals("ac", CompactCharSequences.cut("a--c", "--"));
		assertEquals("a,b,c", CharSequences.join(",", List.of("a", "b", "c")));
		assertNull(CharSequences.orNull(""));
		assertEquals("", CompactCharSequences.orEmpty(null));
		CharSequence chars = CharSequences.forChars("hello".toCharArray(), 1, 3);
		assertEquals("ell", chars.toString());
		assertEquals("l", chars.subSequence(1, 2).toString());
	}

	@Test
	void chatFiltersCharacters() {
		assertEquals("abc", ChatAllowedCharacters.filterChars("a\u00a7b\u0007c\u007f"));
		assertFalse(ChatAllowedCharacters.isAllowedChar('\u00a7'));
		CharPredicate noDigits = c -> !Character.isDigit(c);
		ChatAllowedCharacters.register(noDigits);
		try {
			assertEquals("ab", ChatAllowedCharacters.filterChars("a1b2"));
		} finally {
			ChatAllowedCharacters.remove(noDigits);
		}
	}
}
