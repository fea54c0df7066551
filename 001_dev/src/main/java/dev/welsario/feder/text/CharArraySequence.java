/*
 * Exposes the part of a char array from startIndex inclusive to endIndex exclusive as a
 * CharSequence, holding the array itself; subSequence shares that array.
 */
package dev.welsario.feder.text;

import dev.welsario.feder.internal.JavaLangAccess;
import lombok.RequiredArgsConstructor;

import java.util.Arrays;

/**
 * Character sequence wrapping {@code char} array.
 */
@RequiredArgsConstructor
public final class CharArraySequence implements CharSequence {
	private final char[] array;
	private final int startIndex, endIndex;

	@Override
	public int length() {
		return endIndex - startIndex;
	}

	@Override
	public char charAt(int index) {
		// Indexes are relative to startIndex: with startIndex 5, index 2 reads array[7].
		return array[startIndex + index];
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		if (start == end) return "";
		char[] array = this.array;
		if (start == 0 && end == length()) return this;
		// Offsets shift by startIndex: with startIndex 3, subSequence(1, 4) covers array[4] to
		// array[6].
		return new CharArraySequence(array, startIndex + start, startIndex + end);
	}

	@Override
	public String toString() {
		return JavaLangAccess.INSTANCE.newStringUnsafe(Arrays.copyOfRange(array, startIndex, endIndex));
	}
}
