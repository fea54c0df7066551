package dev.welsario.feder.text;

import dev.welsario.feder.internal.JavaLangAccess;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

/**
 * Utility for character sequences.
 */
public final class CharSequences {

	private CharSequences() {
		// Throwing here also stops creation through reflection.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Returns given string if it's not {@code null}.
	 * Returns {@code ""} otherwise.
	 *
	 * @param s String.
	 * @return String or empty string.
	 */
	public static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Returns {@code null} if given string is
	 * {@code null} or empty.
	 *
	 * @param s String to check.
	 * @return String or {@code null} if empty.
	 */
	public static String orNull(String s) {
		// Only the empty string maps to null. Blank strings such as " " pass through unchanged.
		return s != null && s.isEmpty() ? null : s;
	}

	/**
	 * Repeats given string for {@code count} times.
	 *
	 * @param s String to repeat.
	 * @param count Count of times to repeat.
	 * @param writer Writer to write to.
	 * @throws IOException If the {@code writer} throws.
	 */
	public static void repeat(String s, int count, Writer writer) throws IOException {
		while (count-- > 0) writer.write(s);
	}

	/**
	 * Repeats given string for {@code count} times.
	 *
	 * @param s String to repeat.
	 * @param count Count of times to repeat.
	 * @param appendable Appendable to write to.
	 * @throws IOException If the {@code appendable} throws.
	 */
	public static void repeat(String s, int count, Appendable appendable) throws IOException {
		while (count-- > 0) appendable.append(s);
	}

	/**
	 * Repeats given string for {@code count} times.
	 *
	 * @param s String to repeat.
	 * @param count Count of times to repeat.
	 * @param builder String builder to write to.
	 */
	public static void repeat(String s, int count, StringBuilder builder) {
		int len = s.length();
		// A product that overflows to a negative number makes ensureCapacity do nothing. The
		// appends still run and grow the builder as needed.
		builder.ensureCapacity(len * count);
		while (count-- > 0) builder.append(s);
	}

	/**
	 * Repeats given string for {@code count} times.
	 *
	 * @param s String to repeat.
	 * @param count Count of times to repeat.
	 * @param builder String builder to write to.
	 */
	public static void repeat(String s, int count, StringBuffer builder) {
		int len = s.length();
		// A product that overflows to a negative number makes ensureCapacity do nothing. The
		// appends still run and grow the buffer as needed.
		builder.ensureCapacity(len * count);
		while (count-- > 0) builder.append(s);
	}

	/**
	 * Repeats given string for {@code count} times.
	 *
	 * @param s String to repeat.
	 * @param count Count of times to repeat.
	 * @return Repeated string.
	 */
	public static String repeat(String s, int count) {
		// Needed: with size 0 the getChars below would write past the empty array for any
		// non-empty s.
		if (count == 0) return "";
		// Fills the array by doubling the already copied part
		int len = s.length(), size = len * count, n = len;
		char[] array = new char[size];
		s.getChars(0, len, array, 0);
		// Each pass copies the filled prefix right after itself, doubling it while it still fits.
		// For "ab" x5 (size 10): n goes 2, 4, 8, and the final copy fills the last 2 chars.
		while (n < size - n) {
			System.arraycopy(array, 0, array, n, n);
			n <<= 1;
		}
		// Copies the remaining size - n chars, which is at most n, so the source prefix is already
		// filled.
		System.arraycopy(array, 0, array, n, size - n);
		return JavaLangAccess.INSTANCE.newStringUnsafe(array);
	}

	/**
	 * @param sequence Sequence to repeat.
	 * @param count Count of times to repeat.
	 * @return Repeated string.
	 */
	public static String repeat(CharSequence sequence, int count) {
		// Presized to the exact result length, so the appends never reallocate.
		StringBuilder builder = new StringBuilder(sequence.length() * count);
		while (count-- > 0) builder.append(sequence);
		return builder.toString();
	}

	/**
	 * @param ch Character to repeat.
	 * @param count Count of times to repeat.
	 * @return Repeated string.
	 */
	public static String repeat(int ch, int count) {
		if (count == 0) return "";
		// Below the supplementary range each repetition is one char.
		if (ch < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
			char[] chars = new char[count];
			Arrays.fill(chars, (char) ch);
			return JavaLangAccess.INSTANCE.newStringUnsafe(chars);
		} else if (Character.isValidCodePoint(ch)) {
			char hi = Character.highSurrogate(ch);
			char lo = Character.lowSurrogate(ch);
			// Supplementary code points take a surrogate pair, two chars per repetition, filled by
			// the same doubling as repeat(String, int).
			int size = count * 2;
			char[] chars = new char[size];
			chars[0] = hi;
			chars[1] = lo;
			int n = 2;
			while (n < size - n) {
				System.arraycopy(chars, 0, chars, n, n);
				n <<= 1;
			}
			System.arraycopy(chars, 0, chars, n, size - n);
			return JavaLangAccess.INSTANCE.newStringUnsafe(chars);
		} else {
			// Only values above the Unicode range reach this, since smaller ones take the first
			// branch.
			throw new IllegalStateException("Invalid codepoint: " + ch);
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to String builder to append to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull Iterable<? extends CharSequence> elements, @NotNull StringBuilder to) {
		// The first element gets no delimiter and each later one is preceded by it. An empty
		// iterable appends nothing.
		Iterator<? extends CharSequence> iterator = elements.iterator();
		if (iterator.hasNext()) {
			to.append(iterator.next());
			while (iterator.hasNext()) {
				to.append(delimiter).append(iterator.next());
			}
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to String builder to append to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull Collection<? extends CharSequence> elements, @NotNull StringBuilder to) {
		if (!elements.isEmpty()) {
			// The cast picks the Iterable overload. Without it this call would resolve to this
			// method and recurse forever.
			joinTo(delimiter, (Iterable<? extends CharSequence>) elements, to);
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to String builder to append to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull List<? extends CharSequence> elements, @NotNull StringBuilder to) {
		// Indexed get is used only for RandomAccess lists. On others, such as linked lists, get(i)
		// may walk the list, making the loop quadratic.
		if (elements instanceof RandomAccess) {
			int j = elements.size();
			if (j != 0) {
				to.append(elements.get(0));
				int i = 1;
				while (i < j) {
					to.append(delimiter).append(elements.get(i++));
				}
			}
		} else {
			// The cast picks the Collection overload. With the List type this call would resolve
			// to itself.
			joinTo(delimiter, (Collection<? extends CharSequence>) elements, to);
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to Appendable to write to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull Iterable<? extends CharSequence> elements, @NotNull Appendable to) throws IOException {
		Iterator<? extends CharSequence> iterator = elements.iterator();
		if (iterator.hasNext()) {
			to.append(iterator.next());
			while (iterator.hasNext()) {
				to.append(delimiter).append(iterator.next());
			}
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to Appendable to write to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull Collection<? extends CharSequence> elements, @NotNull Appendable to) throws IOException {
		// The cast picks the Iterable overload, avoiding self-recursion.
		if (!elements.isEmpty())
			joinTo(delimiter, (Iterable<? extends CharSequence>) elements, to);
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to Appendable to write to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull List<? extends CharSequence> elements, @NotNull Appendable to) throws IOException {
		if (elements instanceof RandomAccess) {
			int j = elements.size();
			if (j != 0) {
				to.append(elements.get(0));
				int i = 1;
				while (i < j) {
					to.append(delimiter).append(elements.get(i++));
				}
			}
		} else {
			// The cast picks the Collection overload. With the List type this call would resolve
			// to itself.
			joinTo(delimiter, (Collection<? extends CharSequence>) elements, to);
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to String builder to append to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull CharSequence[] elements, @NotNull StringBuilder to) {
		int j = elements.length;
		if (j != 0) {
			to.append(elements[0]);
			int i = 1;
			while (i < j) {
				to.append(delimiter).append(elements[i++]);
			}
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @param to Appendable to write to.
	 */
	public static void joinTo(@NotNull CharSequence delimiter, @NotNull CharSequence[] elements, @NotNull Appendable to) throws IOException {
		int j = elements.length;
		if (j != 0) {
			to.append(elements[0]);
			int i = 1;
			while (i < j) {
				to.append(delimiter).append(elements[i++]);
			}
		}
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @return Joined string.
	 */
	@NotNull
	public static String join(@NotNull CharSequence delimiter, @NotNull Iterable<? extends CharSequence> elements) {
		StringBuilder builder = new StringBuilder();
		joinTo(delimiter, elements, builder);
		return builder.toString();
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @return Joined string.
	 */
	@NotNull
	public static String join(@NotNull CharSequence delimiter, @NotNull Collection<? extends CharSequence> elements) {
		// Returns early without allocating a builder.
		if (elements.isEmpty()) return "";
		return join(delimiter, (Iterable<? extends CharSequence>) elements);
	}

	/**
	 * Joins given character sequences.
	 *
	 * @param delimiter Delimiter to use.
	 * @param elements Character sequences to join.
	 * @return Joined string.
	 */
	@NotNull
	public static String join(@NotNull CharSequence delimiter, @NotNull CharSequence[] elements) {
		StringBuilder builder = new StringBuilder();
		joinTo(delimiter, elements, builder);
		return builder.toString();
	}

	/**
	 * Replaces {@code target} sequence of characters within
	 * given {@code input} character sequences with {@code replacement}.
	 *
	 * @param input Input character sequence.
	 * @param target Target character sequence.
	 * @param replacement Replacement character sequence.
	 * @return Replaced string.
	 */
	@NotNull
	public static String replace(@NotNull String input, @NotNull String target, @NotNull String replacement) {
		int end = input.indexOf(target);
		// With no match the input instance itself is returned.
		if (end == -1) return input;
		// An empty target matches at every index, where the search below would never move on; as
		// in String.replace, "ab" with replacement "-" gives "-a-b-".
		if (target.isEmpty()) return input.replace(target, replacement);
		int targetLength = target.length();
		int increase = replacement.length() - targetLength;
		int len = input.length();
		// Capacity leaves room for 16 replacements' worth of growth. For 100 chars, target "a" and
		// replacement "abc": 100 + 2*16 = 132. Shrinking replacements presize to the input length.
		increase = Math.max(increase, 0);
		increase *= 16;
		int start = 0;
		StringBuilder buf = new StringBuilder(len + increase);
		while (end != -1) {
			buf.append(input, start, end).append(replacement);
			// Searching resumes after the match, so matches never overlap. With "aaa" and target
			// "aa", only the first two chars are replaced.
			start = end + targetLength;
			end = input.indexOf(target, start);
		}
		// The tail after the last match is appended only when non-empty.
		if (start != len) buf.append(input.substring(start));
		return buf.toString();
	}

	/**
	 * Removes {@code target} sequence of characters within
	 * given {@code input} character sequences.
	 *
	 * @param input Input character sequence.
	 * @param target Target character sequence.
	 * @return Cut string.
	 */
	@NotNull
	public static String truncate(@NotNull String input, @NotNull String target) {
		int end = input.indexOf(target);
		// An empty target removes nothing, and the search below would never move on.
		if (end == -1 || target.isEmpty()) return input;
		int targetLength = target.length();
		int len = input.length();
		int start = 0;
		// Removal never lengthens the string, so the input length is enough capacity.
		StringBuilder buf = new StringBuilder(len);
		while (end != -1) {
			buf.append(input, start, end);
			start = end + targetLength;
			end = input.indexOf(target, start);
		}
		if (start != len) buf.append(input.substring(start));
		return buf.toString();
	}

	/**
	 * Removes given character within
	 * given {@code input} character sequences.
	 *
	 * @param input Input character sequence.
	 * @param target Target character.
	 * @return Cut string.
	 */
	@NotNull
	public static String truncate(@NotNull String input, char target) {
		int end = input.indexOf(target);
		if (end == -1) return input;
		int len = input.length();
		int start = 0;
		StringBuilder buf = new StringBuilder(len);
		while (end != -1) {
			buf.append(input, start, end);
			// Skips the single matched char.
			start = end + 1;
			end = input.indexOf(target, start);
		}
		if (start != len) buf.append(input.substring(start));
		return buf.toString();
	}

	/**
	 * @param builder Builder to search in.
	 * @param ch Character to search for.
	 * @param fromIndex Index to start at.
	 * @return Index of character.
	 */
	public static int indexOf(@NotNull StringBuilder builder, int ch, int fromIndex) {
		// Chars are compared directly below the supplementary range. A negative ch never equals a
		// char, so it yields -1.
		if (ch < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
			int j = builder.length();
			while (fromIndex < j) {
				if (builder.charAt(fromIndex) == ch)
					return fromIndex;
				fromIndex++;
			}
			return -1;
		} else {
			return indexOfSupplementary(builder, ch, fromIndex);
		}
	}

	/**
	 * @param builder Builder to search in.
	 * @param ch Character to search for.
	 * @param fromIndex Index to start at.
	 * @return Index of character.
	 */
	public static int indexOfSupplementary(@NotNull StringBuilder builder, int ch, int fromIndex) {
		if (Character.isValidCodePoint(ch)) {
			char hi = Character.highSurrogate(ch);
			char lo = Character.lowSurrogate(ch);
			// Stopping one before the end keeps charAt(i + 1) in range. An invalid code point
			// yields -1 without scanning.
			int max = builder.length() - 1;
			for (int i = fromIndex; i < max; i++) {
				if (builder.charAt(i) == hi && builder.charAt(i + 1) == lo) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Creates new character sequence for given characters.
	 *
	 * @param c Characters to back sequence with.
	 * @param off Start offset.
	 * @param len Length of the sequence.
	 * @return Character sequence.
	 * @see CompactCharSequences#forChars(char[])
	 */
	@NotNull
	public static CharSequence forChars(char[] c, int off, int len) {
		// Zero length returns "" and holds no reference to the array.
		return len == 0 ? "" : new CharArraySequence(c, off, off + len);
	}

	/**
	 * Creates new character sequence for given characters.
	 * Note that sequence returned may be attached to the given
	 * {@code c}.
	 *
	 * @param c Character array to back sequence.
	 * @return Character sequence.
	 * @see CompactCharSequences#forChars(char[])
	 */
	@NotNull
	public static CharSequence forChars(char[] c) {
		// The whole array is shared, not copied.
		return new CharArraySequence(c, 0, c.length);
	}
}
