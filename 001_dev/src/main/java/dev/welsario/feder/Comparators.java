package dev.welsario.feder;

import java.util.Comparator;

/**
 * Additional comparators.
 */
public final class Comparators {
	/**
	 * Distinct objects can share an identity hash code, so this comparator may return 0 for
	 * different objects.
	 */
	private static final Comparator<?> IDENTITY = Comparator.comparingInt(System::identityHashCode);
	/**
	 * Unequal objects with equal hash codes also compare as 0 here.
	 */
	private static final Comparator<?> HASH_CODE = Comparator.comparingInt(Object::hashCode);
	/**
	 * Stateless, so one shared instance serves every element type through an unchecked cast.
	 */
	private static final Comparator<Comparable<Object>> NATURAL = Comparator.naturalOrder();

	/**
	 * Ordered by their identity hash code.
	 *
	 * @param <T>
	 *        Object type.
	 *
	 * @return comparator.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Comparator<T> identity() {
		return (Comparator<T>) IDENTITY;
	}

	/**
	 * Ordered by their hash code.
	 *
	 * @param <T>
	 *        Object type.
	 *
	 * @return comparator.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Comparator<T> hash() {
		return (Comparator<T>) HASH_CODE;
	}

	/**
	 * Ordered in their natural order.
	 *
	 * @param <T>
	 *        Object type.
	 *
	 * @return comparator.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<? super T>> Comparator<T> natural() {
		return (Comparator<T>) (Comparator<?>) NATURAL;
	}

	/**
	 * Creates comparator by joining other comparators.
	 *
	 * @param a
	 *        First comparator.
	 * @param b
	 *        Second comparator.
	 * @param <T>
	 *        Object type.
	 *
	 * @return joined comparator.
	 */
	public static <T> Comparator<T> of(Comparator<T> a, Comparator<? super T> b) {
		// b is consulted only when a reports a tie.
		return (o1, o2) -> {
			int i;
			if ((i = a.compare(o1, o2)) == 0) {
				i = b.compare(o1, o2);
			}
			return i;
		};
	}

	/**
	 * Creates comparator by joining other comparators.
	 *
	 * @param a
	 *        First comparator.
	 * @param b
	 *        Second comparator.
	 * @param c
	 *        Third comparator.
	 * @param <T>
	 *        Object type.
	 *
	 * @return joined comparator.
	 */
	public static <T> Comparator<T> of(Comparator<T> a, Comparator<? super T> b, Comparator<? super T> c) {
		return (o1, o2) -> {
			int i;
			// Short-circuits: each later comparator runs only while all earlier ones tie, and i
			// keeps the first nonzero result.
			if ((i = a.compare(o1, o2)) == 0 && (i = b.compare(o1, o2)) == 0) {
				i = c.compare(o1, o2);
			}
			return i;
		};
	}

	/**
	 * Creates comparator by joining other comparators.
	 *
	 * @param a
	 *        First comparator.
	 * @param b
	 *        Second comparator.
	 * @param c
	 *        Third comparator.
	 * @param d
	 *        Fourth comparator.
	 * @param <T>
	 *        Object type.
	 *
	 * @return joined comparator.
	 */
	public static <T> Comparator<T> of(Comparator<T> a, Comparator<? super T> b, Comparator<? super T> c, Comparator<? super T> d) {
		return (o1, o2) -> {
			int i;
			if ((i = a.compare(o1, o2)) == 0 && (i = b.compare(o1, o2)) == 0 && (i = c.compare(o1, o2)) == 0) {
				i = d.compare(o1, o2);
			}
			return i;
		};
	}

	/**
	 * Creates comparator by joining other comparators.
	 *
	 * @param a
	 *        First comparator.
	 * @param b
	 *        Second comparator.
	 * @param c
	 *        Third comparator.
	 * @param d
	 *        Fourth comparator.
	 * @param e
	 *        Fifth comparator.
	 * @param <T>
	 *        Object type.
	 *
	 * @return joined comparator.
	 */
	public static <T> Comparator<T> of(Comparator<T> a, Comparator<? super T> b, Comparator<? super T> c, Comparator<? super T> d, Comparator<? super T> e) {
		return (o1, o2) -> {
			int i;
			if ((i = a.compare(o1, o2)) == 0 && (i = b.compare(o1, o2)) == 0 && (i = c.compare(o1, o2)) == 0 && (i = d.compare(o1, o2)) == 0) {
				i = e.compare(o1, o2);
			}
			return i;
		};
	}

	/**
	 * Creates comparator by joining other comparators.
	 *
	 * @param a
	 *        First comparator.
	 * @param b
	 *        Other comparators.
	 * @param <T>
	 *        Object type.
	 *
	 * @return joined comparator.
	 */
	@SafeVarargs
	public static <T> Comparator<T> of(Comparator<T> a, Comparator<? super T>... b) {
		int j = b.length;
		int i = 0;
		// Folds the extra comparators into nested wrappers, four at a time. After this loop j is
		// below 4, so each following step runs at most once. For example, six extras give one
		// wrapper over b[0] to b[3], then one over b[4] and b[5].
		while (j >= 4) {
			a = of(a, b[i], b[i + 1], b[i + 2], b[i + 3]);
			j -= 4;
			i += 4;
		}
		while (j >= 3) {
			a = of(a, b[i], b[i + 1], b[i + 2]);
			j -= 3;
			i += 3;
		}
		while (j >= 2) {
			a = of(a, b[i], b[i + 1]);
			j -= 2;
			i += 2;
		}
		// With an empty array, a is returned unchanged.
		if (j != 0) {
			a = of(a, b[i]);
		}
		return a;
	}

	/**
	 * Creates reverse comparator.
	 *
	 * @param comparator
	 *        Comparator to revert.
	 * @param <T>
	 *        Object type.
	 *
	 * @return reverse comparator.
	 */
	public static <T> Comparator<T> reverse(Comparator<T> comparator) {
		return comparator.reversed();
	}

	private Comparators() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
