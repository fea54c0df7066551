package dev.welsario.feder.text;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.Writer;

/**
 * Utility for character sequences.
 *
 * @deprecated This class is deprecated. Use {@link CharSequences} instead.
 */
@Deprecated
public final class CompactCharSequences {

    /**
     * Every method forwards to CharSequences, so changes there change behaviour here too.
     */
    private CompactCharSequences() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns given string if it's not {@code null}.
     * Returns {@code ""} otherwise.
     *
     * @param s String.
     * @return String or empty string.
     * @deprecated This method is deprecated. Use {@link CharSequences#orEmpty(String)} instead.
     */
    public static String orEmpty(String s) {
        // Null becomes "". Any other string is returned as is.
        return CharSequences.orEmpty(s);
    }

    /**
     * Returns {@code null} if given string is
     * {@code null} or empty.
     *
     * @param s String to check.
     * @return String or {@code null} if empty.
     * @deprecated This method is deprecated. Use {@link CharSequences#orNull(String)} instead.
     */
    public static String orNull(String s) {
        // Only the empty string becomes null. Blank strings pass through.
        return CharSequences.orNull(s);
    }

    /**
     * Repeats given string for {@code count} times.
     *
     * @param s String to repeat.
     * @param count Count of times to repeat.
     * @param writer Writer to write to.
     * @throws IOException If the {@code writer} throws.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(String, int, Writer)} instead.
     */
    public static void repeat(String s, int count, Writer writer) throws IOException {
        // A count of zero or less writes nothing.
        CharSequences.repeat(s, count, writer);
    }

    /**
     * Repeats given string for {@code count} times.
     *
     * @param s String to repeat.
     * @param count Count of times to repeat.
     * @param appendable Appendable to write to.
     * @throws IOException If the {@code appendable} throws.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(String, int, Appendable)} instead.
     */
    public static void repeat(String s, int count, Appendable appendable) throws IOException {
        // A count of zero or less appends nothing.
        CharSequences.repeat(s, count, appendable);
    }

    /**
     * Repeats given string for {@code count} times.
     *
     * @param s String to repeat.
     * @param count Count of times to repeat.
     * @param builder String builder to write to.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(String, int, StringBuilder)} instead.
     */
    public static void repeat(String s, int count, StringBuilder builder) {
        // If len * count overflows, presizing is skipped and appending still proceeds.
        CharSequences.repeat(s, count, builder);
    }

    /**
     * Repeats given string for {@code count} times.
     *
     * @param s String to repeat.
     * @param count Count of times to repeat.
     * @param builder String builder to write to.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(String, int, StringBuffer)} instead.
     */
    public static void repeat(String s, int count, StringBuffer builder) {
        // If len * count overflows, presizing is skipped and appending still proceeds.
        CharSequences.repeat(s, count, builder);
    }

    /**
     * Repeats given string for {@code count} times.
     *
     * @param s String to repeat.
     * @param count Count of times to repeat.
     * @return Repeated string.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(String, int)} instead.
     */
    public static String repeat(String s, int count) {
        // Count 0 gives "". A negative count fails on the array allocation.
        return CharSequences.repeat(s, count);
    }

    /**
     * @param sequence Sequence to repeat.
     * @param count Count of times to repeat.
     * @return Repeated string.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(CharSequence, int)} instead.
     */
    public static String repeat(CharSequence sequence, int count) {
        return CharSequences.repeat(sequence, count);
    }

    /**
     * @param ch Character to repeat.
     * @param count Count of times to repeat.
     * @return Repeated string.
     * @deprecated This method is deprecated. Use {@link CharSequences#repeat(int, int)} instead.
     */
    public static String repeat(int ch, int count) {
        // Code points above the Unicode range throw IllegalStateException.
        return CharSequences.repeat(ch, count);
    }

    /**
     * Creates new character sequence for given characters.
     *
     * @param c Characters to back sequence with.
     * @param off Start offset.
     * @param len Length of the sequence.
     * @return Character sequence.
     * @see #forChars(char[])
     * @deprecated This method is deprecated. Use {@link CharSequences#forChars(char[], int, int)} instead.
     */
    @NotNull
    public static CharSequence forChars(char[] c, int off, int len) {
        // Zero length gives "". Otherwise the sequence shares c, so later writes to c show through
        // it.
        return CharSequences.forChars(c, off, len);
    }

    /**
     * Creates new character sequence for given characters.
     * Note that sequence returned may be attached to the given
     * {@code c}.
     *
     * @param c Character array to back sequence.
     * @return Character sequence.
     * @see #forChars(char[], int, int)
     * @deprecated This method is deprecated. Use {@link CharSequences#forChars(char[])} instead.
     */
    @NotNull
    public static CharSequence forChars(char[] c) {
        // The returned sequence shares c, so later writes to c show through it.
        return CharSequences.forChars(c);
    }

    /**
     * Replaces {@code target} sequence of characters within
     * given {@code input} character sequences with {@code replacement}.
     *
     * @param input Input character sequence.
     * @param target Target character sequence.
     * @param replacement Replacement character sequence.
     * @return Replaced string.
     * @deprecated This method is deprecated. Use {@link CharSequences#replace(String, String, String)} instead.
     */
    @NotNull
    public static String replace(@NotNull String input, @NotNull String target, @NotNull String replacement) {
        // Matches do not overlap. With no match the input instance itself is returned.
        return CharSequences.replace(input, target, replacement);
    }

    /**
     * Removes {@code target} sequence of characters within
     * given {@code input} character sequences.
     *
     * @param input Input character sequence.
     * @param target Target character sequence.
     * @return Cut string.
     * @deprecated This method is deprecated. Use {@link CharSequences#truncate(String, String)} instead.
     */
    @NotNull
    public static String cut(@NotNull String input, @NotNull String target) {
        // Old name for truncate. Matches are removed left to right without overlap.
        return CharSequences.truncate(input, target);
    }

    /**
     * Removes given character within
     * given {@code input} character sequences.
     *
     * @param input Input character sequence.
     * @param target Target character.
     * @return Cut string.
     * @deprecated This method is deprecated. Use {@link CharSequences#truncate(String, char)} instead.
     */
    @NotNull
    public static String cut(@NotNull String input, char target) {
        // Old name for truncate(String, char).
        return CharSequences.truncate(input, target);
    }

    /**
     * @param builder Builder to search in.
     * @param ch Character to search for.
     * @param fromIndex Index to start at.
     * @return Index of character.
     * @deprecated This method is deprecated. Use {@link CharSequences#indexOf(StringBuilder, int, int)} instead.
     */
    public static int indexOf(@NotNull StringBuilder builder, int ch, int fromIndex) {
        // Supplementary code points are searched as surrogate pairs.
        return CharSequences.indexOf(builder, ch, fromIndex);
    }

    /**
     * @param builder Builder to search in.
     * @param ch Character to search for.
     * @param fromIndex Index to start at.
     * @return Index of character.
     * @deprecated This method is deprecated. Use {@link CharSequences#indexOfSupplementary(StringBuilder, int, int)} instead.
     */
    public static int indexOfSupplementary(@NotNull StringBuilder builder, int ch, int fromIndex) {
        // Invalid code points yield -1.
        return CharSequences.indexOfSupplementary(builder, ch, fromIndex);
    }
}
