/*
 * Represents every int from min to max inclusive as a fastutil IntSet without storing the
 * elements: membership, size, arrays and iteration are computed from the two bounds, and the hash
 * is fixed at construction. The six bulk mutators shown throw UnsupportedOperationException.
 * Equality with another set comes down to a size match plus a check that each of the other set's
 * elements lies inside the bounds.
 */
package dev.welsario.feder.collection;

import it.unimi.dsi.fastutil.ints.AbstractIntSet;
import it.unimi.dsi.fastutil.ints.IntCollection;
import it.unimi.dsi.fastutil.ints.IntIterable;
import it.unimi.dsi.fastutil.ints.IntIterator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.function.IntConsumer;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

public final class IntRangeSet extends AbstractIntSet {
	private final int min;
	private final int max;
	/**
	 * Computed once in the constructor because the bounds are final, so hashCode does no work
	 * after construction.
	 */
	private final int hashCode;

	public IntRangeSet(int min, int max) {
		this.min = min;
		this.max = max;
		this.hashCode = hash(min, max);
	}

	@Override
	public boolean addAll(Collection<? extends Integer> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean addAll(IntCollection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(IntCollection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeIf(IntPredicate filter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeIf(Predicate<? super Integer> filter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean contains(int k) {
		return k >= min && k <= max;
	}

	@Override
	public boolean contains(Object key) {
		if (!(key instanceof Integer)) {
			return false;
		}
		int v = (int) key;
		return v >= min && v <= max;
	}

	@Override
	public boolean containsAll(IntCollection c) {
		if (c.isEmpty()) {
			return true;
		}
		// For an IntCollection, c.iterator() is an IntIterator, so the primitive overload runs and
		// checks each value without boxing.
		return containsAll(c.iterator());
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		if (c.isEmpty()) {
			return true;
		}
		// Here the iterator is a plain Iterator, so the boxed overload runs; a non-Integer or null
		// element there counts as not contained.
		return containsAll(c.iterator());
	}

	@Override
	public int[] toArray(int[] a) {
		int min = this.min;
		int max = this.max;
		// The given array is reused only if it can hold size() values. For 3..6, an array of
		// length 4 or more is filled from slot 0, and any later slots keep their old contents.
		if (a == null || a.length < max - min + 1) {
			a = new int[max - min + 1];
		}
		int i = 0;
		while (min <= max) {
			a[i++] = min++;
		}
		return a;
	}

	@Override
	public int[] toIntArray() {
		int min = this.min;
		int max = this.max;
		int[] array = new int[max - min + 1];
		int i = 0;
		while (min <= max) {
			array[i] = min;
			min++;
			i++;
		}
		return array;
	}

	@Override
	public IntIterator iterator() {
		return new IntRangeIterator(min, max);
	}

	@Override
	public void forEach(IntConsumer action) {
		int i = min;
		int j = max;
		while (i <= j) {
			action.accept(i++);
		}
	}

	@Override
	public int size() {
		// The bounds are inclusive, so 3..6 gives 6 - 3 + 1 = 4, and min = max + 1 gives an empty
		// set.
		return max - min + 1;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof IntRangeSet) {
			IntRangeSet set = (IntRangeSet) o;
			// Between two ranges only the bounds are compared, and no elements are visited.
			return min == set.min && max == set.max;
		}
		// A set of the same size whose elements all lie in min..max must hold every value of the
		// range, because set elements are distinct. For example, a HashSet {3, 4, 5, 6} has size
		// 4, and each of its elements passes the bounds test.
		return o instanceof Set<?> && ((Set<?>) o).size() == size() && (collectionEquals(this, o) || iterableEquals(this, o));
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	/**
	 * An element that is not an Integer, null included, makes the cast throw, and that is
	 * reported as not contained rather than propagated.
	 */
	private boolean containsAll(Iterator<?> iterator) {
		int min = this.min;
		int max = this.max;
		try {
			while (iterator.hasNext()) {
				int v = (int) iterator.next();
				if (v < min || v > max) {
					return false;
				}
			}
		} catch (ClassCastException | NullPointerException ignored) {
			return false;
		}
		return true;
	}

	/**
	 * Applies the same bounds test as the boxed overload but reads primitives through nextInt. It
	 * returns false at the first value outside min..max.
	 */
	private boolean containsAll(IntIterator iterator) {
		int min = this.min;
		int max = this.max;
		while (iterator.hasNext()) {
			int v = iterator.nextInt();
			if (v < min || v > max) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sum of the series min..max, mod 2^32 as for an equal Set; for 3..6 it is (4 * 9) >> 1 = 18.
	 */
	private static int hash(int min, int max) {
		// summation, in long so that the product does not overflow
		return (int) ((((long) max - min + 1) * ((long) min + max)) >> 1);
	}

	/**
	 * Takes the primitive path when b is an IntCollection and the boxed one otherwise. Either way
	 * the result is true only if every element of b lies in the range.
	 */
	private static boolean collectionEquals(IntRangeSet a, Object b) {
		return b instanceof IntCollection && a.containsAll((IntCollection) b) || b instanceof Collection<?> && a.containsAll((Collection<?>) b);
	}

	private static boolean iterableEquals(IntRangeSet a, Object b) {
		return b instanceof IntIterable && a.containsAll(((IntIterable) b).iterator()) || b instanceof Iterable<?> && a.containsAll(((Iterable<?>) b).iterator());
	}
}
