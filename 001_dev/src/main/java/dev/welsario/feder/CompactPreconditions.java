/*
 * Static checks that throw NullPointerException at the first null element of an array or an index
 * range.
 */
package dev.welsario.feder;

public final class CompactPreconditions {
  private CompactPreconditions() {}

  /**
   * Checks the half-open range from startIndex up to endIndex; nothing is checked when startIndex
   * is not below endIndex.
   */
  public static void checkNotNullElements(
      Object[] array, int startIndex, int endIndex, String message) {
    for (; startIndex < endIndex; startIndex++) {
      if (array[startIndex] == null) throw new NullPointerException(message);
    }
  }

  public static void checkNotNullElements(Object[] array, int startIndex, int endIndex) {
    for (; startIndex < endIndex; startIndex++) {
      if (array[startIndex] == null) throw new NullPointerException();
    }
  }

  /**
   * Scans from the last element back to the first, so an empty array passes.
   */
  public static void checkNotNullElements(Object[] array) {
    for (int j = array.length - 1; j >= 0; j--) {
      if (array[j] == null) throw new NullPointerException();
    }
  }
}
