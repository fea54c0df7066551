/*
 * Linear-search helpers for Object arrays and every primitive array type: first index, last index
 * and sub-array search. For each type, one overload takes an offset and a length and does the
 * work. Shorter overloads fill in the rest of the array or the whole array and delegate to it.
 * Results are absolute indices into the array, not offsets from off, and -1 means no match. No
 * method checks its arguments, so out-of-range offsets surface as ArrayIndexOutOfBoundsException
 * from the array access, and a null array as NullPointerException.
 */
package dev.welsario.feder.array;

import java.util.Objects;

/**
 * Compact arrays utility.
 */
@Deprecated
public final class CompactArrays {

    /**
     * Preferred maximum length of arrays.
     */
    public static final int MAX_ARRAY_SIZE = Integer.MAX_VALUE - 8;

    /**
     * Walks i from 0 to len - 1 and reads array[off + i], so indices off through off + len - 1 are
     * tested in order and the first hit wins. A len of zero or less skips the loop and returns -1
     * without reading the array. Example: array {a, b, a}, off 1, len 2, value a reads index 1
     * (b), then index 2 (a), and returns 2.
     */
    public static int indexOf(Object[] array, int off, int len, Object value) {
        for (int i = 0; i < len; i++) {
            int n;
            // Objects.equals counts two nulls as equal, so a null value finds the first null
            // element; otherwise the element's equals decides. n holds the absolute index that is
            // returned.
            if (Objects.equals(array[n = off + i], value)) return n;
        }
        return -1;
    }

    /**
     * len becomes array.length - off. An off equal to array.length gives length 0, and an off
     * beyond it gives a negative length, so both return -1. A negative off reads a negative index
     * and throws.
     */
    public static int indexOf(Object[] array, int off, Object value) {
        return indexOf(array, off, array.length - off, value);
    }

    /**
     * Whole-array search; an empty array returns -1.
     */
    public static int indexOf(Object[] array, Object value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * Same forward scan as the Object version, but compares with ==, so only an identical long
     * value matches.
     */
    public static int indexOf(long[] array, int off, int len, long value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(long[] array, int off, long value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(long[] array, long value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * Comparing doubles with == means a NaN value never matches, not even a NaN element, while 0.0
     * and -0.0 match each other.
     */
    public static int indexOf(double[] array, int off, int len, double value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(double[] array, int off, double value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(double[] array, double value) {
        return indexOf(array, 0, array.length, value);
    }

    public static int indexOf(int[] array, int off, int len, int value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(int[] array, int off, int value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(int[] array, int value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * As with double, a NaN value always yields -1, and a zero of either sign matches the first
     * zero of either sign.
     */
    public static int indexOf(float[] array, int off, int len, float value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(float[] array, int off, float value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(float[] array, float value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * chars compare as UTF-16 code units, so a lone surrogate half is found like any other char.
     */
    public static int indexOf(char[] array, int off, int len, char value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(char[] array, int off, char value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(char[] array, char value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * The element and value are both widened to int for ==, so equality stays exact.
     */
    public static int indexOf(short[] array, int off, int len, short value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(short[] array, int off, short value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(short[] array, short value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * Returns the first position holding value, e.g. {false, false, true} searched for true
     * returns 2.
     */
    public static int indexOf(boolean[] array, int off, int len, boolean value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    public static int indexOf(boolean[] array, int off, boolean value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(boolean[] array, boolean value) {
        return indexOf(array, 0, array.length, value);
    }

    public static int indexOf(byte[] array, int off, int len, byte value) {
        for (int i = 0; i < len; i++) {
            int n;
            if (array[n = off + i] == value) return n;
        }
        return -1;
    }

    /**
     * Searches from off to the end of the byte array; an off at or past the end returns -1.
     */
    public static int indexOf(byte[] array, int off, byte value) {
        return indexOf(array, off, array.length - off, value);
    }

    public static int indexOf(byte[] array, byte value) {
        return indexOf(array, 0, array.length, value);
    }

    /**
     * j starts one past the range, at off + len, and is pre-decremented before each read. The
     * first element tested is therefore off + len - 1 and the last is off. Example: {x, y, x}, off
     * 0, len 3, value x reads index 2 and returns 2 without visiting index 0.
     */
    public static int lastIndexOf(Object[] array, int off, int len, Object value) {
        int j = off + len;
        while (j > off) {
            // As in the forward scan, Objects.equals lets a null value match a null element.
            if (Objects.equals(array[--j], value)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Scans the tail from the end back to off, so the result is the highest matching index at or
     * after off.
     */
    public static int lastIndexOf(Object[] array, int off, Object value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(Object[] array, Object value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    /**
     * Same backward walk with ==. A len of zero or less leaves j at or below off, so the loop
     * never runs and the result is -1.
     */
    public static int lastIndexOf(long[] array, int off, int len, long value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(long[] array, int off, long value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(long[] array, long value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    /**
     * A NaN value is never found, and signed zeros match each other, as in the forward double
     * search.
     */
    public static int lastIndexOf(double[] array, int off, int len, double value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(double[] array, int off, double value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(double[] array, double value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    public static int lastIndexOf(int[] array, int off, int len, int value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(int[] array, int off, int value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(int[] array, int value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    public static int lastIndexOf(float[] array, int off, int len, float value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(float[] array, int off, float value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(float[] array, float value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    public static int lastIndexOf(char[] array, int off, int len, char value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(char[] array, int off, char value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(char[] array, char value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    public static int lastIndexOf(short[] array, int off, int len, short value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(short[] array, int off, short value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(short[] array, short value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    public static int lastIndexOf(boolean[] array, int off, int len, boolean value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(boolean[] array, int off, boolean value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(boolean[] array, boolean value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    public static int lastIndexOf(byte[] array, int off, int len, byte value) {
        int j = off + len;
        while (j > off) {
            if (array[--j] == value) {
                return j;
            }
        }
        return -1;
    }

    public static int lastIndexOf(byte[] array, int off, byte value) {
        return lastIndexOf(array, off, array.length - off, value);
    }

    public static int lastIndexOf(byte[] array, byte value) {
        return lastIndexOf(array, 0, array.length, value);
    }

    /**
     * Searches for sub-array in array.
     *
     * @param array
     *         Array to search in.
     * @param start
     *         Start index in search array.
     * @param target
     *         Sub-array to search for.
     *
     * @return Sub-array index or {@code -1} if not found.
     */
    public static int indexOf(long[] array, int start, long[] target) {
        // k is the target length. Each candidate start compares target[0..k-1] with
        // array[start..start+k-1]. A negative start is not clamped and throws on its first read.
        int k = target.length;
        // An empty target counts as found at 0 whatever start is, even when start lies past the
        // end of array.
        if (k == 0) return 0;
        // e is one past the last start that leaves room for the whole target. Array length 5 and
        // target length 2 give e = 4, so starts 0 to 3 are tried. A target longer than array makes
        // e zero or negative, and the result is -1 at once.
        int e = array.length - k + 1;
        // Brute-force match: on the first mismatch, start moves forward by one and the labelled
        // continue restarts the comparison at target[0]. The worst case is about (array.length - k
        // + 1) * k comparisons.
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            // Reached only when all k elements matched. Example: {1, 2, 3, 2, 3} with start 2 and
            // target {2, 3} fails at index 2, matches at indices 3 and 4, and returns 3.
            return start;
        }
        return -1;
    }

    public static int indexOf(long[] array, long[] target) {
        return indexOf(array, 0, target);
    }

    /**
     * Elements compare with !=, so a target holding NaN never matches, and 0.0 in the target
     * matches -0.0 in array.
     */
    public static int indexOf(double[] array, int start, double[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(double[] array, double[] target) {
        return indexOf(array, 0, target);
    }

    public static int indexOf(int[] array, int start, int[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(int[] array, int[] target) {
        return indexOf(array, 0, target);
    }

    /**
     * Same float rules as the single-value search: NaN never matches and signed zeros are equal.
     */
    public static int indexOf(float[] array, int start, float[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(float[] array, float[] target) {
        return indexOf(array, 0, target);
    }

    public static int indexOf(char[] array, int start, char[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(char[] array, char[] target) {
        return indexOf(array, 0, target);
    }

    public static int indexOf(short[] array, int start, short[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(short[] array, short[] target) {
        return indexOf(array, 0, target);
    }

    public static int indexOf(boolean[] array, int start, boolean[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(boolean[] array, boolean[] target) {
        return indexOf(array, 0, target);
    }

    /**
     * The result is an index into array, not a distance from start; when start is already past the
     * last fitting position, the result is -1.
     */
    public static int indexOf(byte[] array, int start, byte[] target) {
        int k = target.length;
        if (k == 0) return 0;
        int e = array.length - k + 1;
        outer:
        while (start < e) {
            for (int j = 0; j < k; j++) {
                if (array[start + j] != target[j]) {
                    start++;
                    continue outer;
                }
            }
            return start;
        }
        return -1;
    }

    public static int indexOf(byte[] array, byte[] target) {
        return indexOf(array, 0, target);
    }

    /**
     * Private and throwing, so even a reflective call cannot produce an instance.
     */
    private CompactArrays() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
