/*
 * Static helpers over Iterable, Collection and List: transforming, filtering and reversing views,
 * counting and searching, copying into new ArrayLists, and match, reduce, min and max queries.
 * Most methods choose a path by the argument's runtime type. A Collection or List answers through
 * its own size, indexOf or contains; a RandomAccess list is read with index loops; anything else
 * is walked with an iterator through CompactIterators. The view factories unwrap a view of their
 * own kind before wrapping, so stacked transforms or filters stay one layer.
 */
package dev.welsario.feder.collection;

import dev.welsario.feder.function.Predicates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Predicate;

public final class CompactIterables {

	public static <F, T> Iterable<T> transform(Iterable<F> fromIterable, Function<? super F, ? extends T> function) {
		return new TransformingIterable<>(fromIterable, function);
	}

	public static <F, T> List<T> transform(List<F> fromList, Function<? super F, ? extends T> function) {
		// A TransformingList is unwrapped and its function composed with the new one, so
		// transform(transform(l, f), g) gives one view over l applying f then g, not a view over a
		// view.
		if (fromList instanceof TransformingList) {
			TransformingList<?, F> transforming = (TransformingList) fromList;
			fromList = (List<F>) transforming.fromList;
			function = transforming.function.andThen(function);
		}
		// The wrapper class is chosen by whether the source list implements RandomAccess.
		return fromList instanceof RandomAccess ?
				new TransformingRandomAccessList<>(fromList, function) :
				new TransformingList<>(fromList, function);
	}

	public static <F, T> Set<T> transform(Set<F> fromSet, Function<? super F, ? extends T> function) {
		return new TransformingSet<>(fromSet, function);
	}

	public static <T> DelegatingList<T> delegate(List<T> list) {
		return new DelegatingList<>(list);
	}

	/**
	 * A Collection answers with its size; any other Iterable is walked once through
	 * CompactIterators.count.
	 */
	public static int count(Iterable<?> iterable) {
		return iterable instanceof Collection ? ((Collection<?>) iterable).size() : CompactIterators.count(iterable.iterator());
	}

	public static <T> int indexOf(Iterable<T> iterable, T element) {
		// A List uses its own indexOf; other iterables are searched element by element through an
		// iterator.
		if (iterable instanceof List) return ((List<T>) iterable).indexOf(element);
		return CompactIterators.indexOf(iterable.iterator(), element);
	}

	public static <T> int lastIndexOf(Iterable<T> iterable, T element) {
		if (iterable instanceof List) return ((List<T>) iterable).lastIndexOf(element);
		return CompactIterators.lastIndexOf(iterable.iterator(), element);
	}

	public static boolean contains(Iterable<?> iterable, Object element) {
		// Delegating to Collection.contains lets a collection use its own lookup, such as hashing
		// in a HashSet, instead of a linear walk.
		if (iterable instanceof Collection) {
			return ((Collection<?>) iterable).contains(element);
		}
		return CompactIterators.contains(iterable.iterator(), element);
	}

	public static <T> List<T> reverse(List<T> list) {
		// Reversing a ReverseList returns what its unwrap gives instead of stacking a second
		// reverse view.
		if (list instanceof ReverseList) {
			return ((ReverseList<T>) list).unwrap();
		}
		return list instanceof RandomAccess ?
				new ReverseRandomAccessList<>(list) : new ReverseList<>(list);
	}

	/**
	 * Checks identity first. When both lists are RandomAccess, it compares their sizes and then
	 * walks the indexes from the end using Objects.equals, so two nulls count as equal. Any other
	 * pair falls back on first.equals(second).
	 */
	public static boolean equals(List<?> first, List<?> second) {
		if (first == second) return true;
		if (first instanceof RandomAccess && second instanceof RandomAccess) {
			int index = first.size();
			// index-- checks the size and then turns it into the last valid index: with sizes 3
			// and 3, index becomes 2, and the loop compares indexes 2, 1 and 0.
			if (index-- != second.size()) return false;
			while (index >= 0) {
				// The decrement sits inside the second get, so both lists read the same index
				// before it moves on.
				if (!Objects.equals(first.get(index), second.get(index--))) return false;
			}
			return true;
		}
		return first.equals(second);
	}

	/**
	 * Drains the iterator and adds each element in order; whether duplicates are kept depends on
	 * the target collection.
	 */
	public static <T> void copy(Collection<T> collection, Iterator<T> iterator) {
		while (iterator.hasNext()) {
			collection.add(iterator.next());
		}
	}

	public static <T> void copy(Collection<T> collection, Iterable<T> iterable) {
		copy(collection, iterable.iterator());
	}

	public static <T> ArrayList<T> newArrayList(Iterator<T> iterator) {
		ArrayList<T> list = new ArrayList<>();
		copy(list, iterator);
		return list;
	}

	public static <T> ArrayList<T> newArrayList(Iterable<T> iterable) {
		ArrayList<T> list = new ArrayList<>();
		copy(list, iterable);
		return list;
	}

	@SafeVarargs
	public static <T> ArrayList<T> newArrayList(T... values) {
		int j = values.length;
		if (j == 0) return new ArrayList<>();
		// Sizing the list to j up front avoids regrowth while the values are added.
		ArrayList<T> list = new ArrayList<>(j);
		for (int i = 0; i < j; ) {
			list.add(values[i++]);
		}
		return list;
	}

	/**
	 * These fixed-arity overloads size the list exactly and need no varargs array.
	 */
	public static <T> ArrayList<T> newArrayList(T v1, T v2, T v3) {
		ArrayList<T> list = new ArrayList<>(3);
		list.add(v1);
		list.add(v2);
		list.add(v3);
		return list;
	}

	public static <T> ArrayList<T> newArrayList(T v1, T v2) {
		ArrayList<T> list = new ArrayList<>(2);
		list.add(v1);
		list.add(v2);
		return list;
	}

	public static <T> ArrayList<T> newArrayList(T value) {
		ArrayList<T> list = new ArrayList<>(1);
		list.add(value);
		return list;
	}

	public static <T> List<T> newList(T v1, T v2) {
		return new TwoElementList<>(v1, v2);
	}

	@Deprecated
	public static <T> void filterInto(Collection<T> fromCollection, Predicate<? super T> predicate,
			Collection<T> into) {
		// Adds each element the predicate accepts to into, in iteration order; nothing is taken
		// out of fromCollection.
		for (T t : fromCollection) {
			if (predicate.test(t)) {
				into.add(t);
			}
		}
	}

	@Deprecated
	public static <T> void filterInto(List<T> fromList, Predicate<? super T> predicate, Collection<T> into) {
		// A RandomAccess list is read by index, with its size read once before the loop.
		if (fromList instanceof RandomAccess) {
			for (int i = 0, j = fromList.size(); i < j; ) {
				T t;
				if (predicate.test(t = fromList.get(i++))) {
					into.add(t);
				}
			}
		} else {
			for (T t : fromList) {
				if (predicate.test(t)) {
					into.add(t);
				}
			}
		}
	}

	@Deprecated
	public static <T> List<T> filter(List<T> fromList, Predicate<? super T> predicate) {
		// The result matches the source's access style: an ArrayList for RandomAccess sources and
		// a LinkedList otherwise.
		List<T> result = fromList instanceof RandomAccess ?
				new ArrayList<>() : new java.util.LinkedList<>();
		filterInto(fromList, predicate, result);
		return result;
	}

	/**
	 * These Iterable overloads hand the whole walk to CompactIterators.
	 */
	public static <T> boolean noneMatch(Iterable<T> iterable, Predicate<? super T> predicate) {
		return CompactIterators.noneMatch(iterable.iterator(), predicate);
	}

	public static <T> boolean anyMatch(Iterable<T> iterable, Predicate<? super T> predicate) {
		return CompactIterators.anyMatch(iterable.iterator(), predicate);
	}

	public static <T> boolean allMatch(Iterable<T> iterable, Predicate<? super T> predicate) {
		return CompactIterators.allMatch(iterable.iterator(), predicate);
	}

	public static <T> boolean noneMatch(Collection<T> collection, Predicate<? super T> predicate) {
		// An empty collection short-circuits without creating an iterator: noneMatch and allMatch
		// give true, and anyMatch gives false.
		return collection.isEmpty() || CompactIterators.noneMatch(collection.iterator(), predicate);
	}

	public static <T> boolean anyMatch(Collection<T> collection, Predicate<? super T> predicate) {
		return !collection.isEmpty() && CompactIterators.anyMatch(collection.iterator(), predicate);
	}

	public static <T> boolean allMatch(Collection<T> collection, Predicate<? super T> predicate) {
		return collection.isEmpty() || CompactIterators.allMatch(collection.iterator(), predicate);
	}

	public static <T> boolean noneMatch(List<T> list, Predicate<? super T> predicate) {
		// A RandomAccess list is tested by index and stops at the first element that decides the
		// answer; other lists go through the Collection overload, with its empty check.
		if (list instanceof RandomAccess) {
			for (int i = 0, j = list.size(); i < j; ) {
				if (predicate.test(list.get(i++))) {
					return false;
				}
			}
			return true;
		} else {
			// The cast selects the Collection overload instead of recursing into this one;
			// anyMatch and allMatch below do the same.
			return noneMatch((Collection<T>) list, predicate);
		}
	}

	public static <T> boolean anyMatch(List<T> list, Predicate<? super T> predicate) {
		if (list instanceof RandomAccess) {
			for (int i = 0, j = list.size(); i < j; ) {
				if (predicate.test(list.get(i++))) {
					return true;
				}
			}
			return false;
		} else {
			return anyMatch((Collection<T>) list, predicate);
		}
	}

	public static <T> boolean allMatch(List<T> list, Predicate<? super T> predicate) {
		if (list instanceof RandomAccess) {
			for (int i = 0, j = list.size(); i < j; ) {
				if (!predicate.test(list.get(i++))) {
					return false;
				}
			}
			return true;
		} else {
			return allMatch((Collection<T>) list, predicate);
		}
	}

	public static <T> Collection<T> filter(Collection<T> collection, Predicate<? super T> predicate) {
		// Filtering a FilteringCollection again reads its delegate and joins the old and new
		// predicates with Predicates.and, giving a single layer over the original collection.
		if (collection instanceof FilteringCollection) {
			FilteringCollection<?> filtering = (FilteringCollection<?>) collection;
			collection = (Collection<T>) filtering.delegate;
			predicate = Predicates.and(filtering.predicate, predicate);
		}
		return new FilteringCollection<>(collection, predicate);
	}

	public static <T> Set<T> filter(Set<T> set, Predicate<? super T> predicate) {
		// Sets get the same unwrapping, so stacked filters stay one FilteringSet.
		if (set instanceof FilteringSet) {
			FilteringSet<?> filtering = (FilteringSet<?>) set;
			set = (Set<T>) filtering.delegate;
			predicate = Predicates.and(filtering.predicate, predicate);
		}
		return new FilteringSet<>(set, predicate);
	}

	public static <T> T reduce(Iterable<T> iterable, BinaryOperator<T> accumulator) {
		return CompactIterators.reduce(iterable.iterator(), accumulator);
	}

	public static <T, U> U reduce(Iterable<T> iterable, U identity, BiFunction<U, ? super T, U> accumulator,
			BinaryOperator<U> combiner) {
		return CompactIterators.reduce(iterable.iterator(), identity, accumulator, combiner);
	}

	public static <T> T min(Iterable<T> iterable, Comparator<? super T> comparator) {
		return CompactIterators.min(iterable.iterator(), comparator);
	}

	public static <T> T max(Iterable<T> iterable, Comparator<? super T> comparator) {
		return CompactIterators.max(iterable.iterator(), comparator);
	}

	public static <T> T reduce(Collection<T> collection, BinaryOperator<T> accumulator) {
		return CompactIterators.reduce(collection.iterator(), accumulator);
	}

	public static <T, U> U reduce(Collection<T> collection, U identity, BiFunction<U, ? super T, U> accumulator,
			BinaryOperator<U> combiner) {
		// An empty collection returns identity without calling the accumulator or the combiner.
		if (collection.isEmpty()) return identity;
		return CompactIterators.reduce(collection.iterator(), identity, accumulator, combiner);
	}

	public static <T> T min(Collection<T> collection, Comparator<? super T> comparator) {
		// An empty collection gives null without calling the comparator.
		if (collection.isEmpty()) return null;
		return CompactIterators.min(collection.iterator(), comparator);
	}

	public static <T> T max(Collection<T> collection, Comparator<? super T> comparator) {
		if (collection.isEmpty()) return null;
		return CompactIterators.max(collection.iterator(), comparator);
	}

	public static <T> T reduce(List<T> list, BinaryOperator<T> accumulator) {
		if (list instanceof RandomAccess) {
			// The first element seeds the running result, and an empty list gives null. For
			// example, [a, b, c] gives apply(apply(a, b), c).
			int j = list.size();
			T result = j == 0 ? null : list.get(0);
			for (int i = 1; i < j; ) {
				result = accumulator.apply(result, list.get(i++));
			}
			return result;
		} else {
			return reduce((Collection<T>) list, accumulator);
		}
	}

	public static <T, U> U reduce(List<T> list, U identity, BiFunction<U, ? super T, U> accumulator,
			BinaryOperator<U> combiner) {
		if (list instanceof RandomAccess) {
			for (int i = 0, j = list.size(); i < j; ) {
				// Each step folds one element into the running result; the combiner only joins
				// partial results, and a sequential walk has none. With identity 0 and [1, 2]: 0+1=1,
				// then 1+2=3.
				identity = accumulator.apply(identity, list.get(i++));
			}
			return identity;
		} else {
			return reduce((Collection<T>) list, identity, accumulator, combiner);
		}
	}

	/**
	 * Ties keep the earlier element because result changes only when compare is strictly greater:
	 * for [3a, 1b, 1c] the result is 1b.
	 */
	public static <T> T min(List<T> list, Comparator<? super T> comparator) {
		if (list instanceof RandomAccess) {
			int j = list.size();
			if (j == 0) {
				return null;
			}
			T result = list.get(0);
			for (int i = 1; i < j; ) {
				T element;
				if (comparator.compare(result, element = list.get(i++)) > 0) {
					result = element;
				}
			}
			return result;
		} else {
			return min((Collection<T>) list, comparator);
		}
	}

	/**
	 * Here result changes only when compare is strictly less, so for [2a, 5b, 5c] the result is
	 * 5b.
	 */
	public static <T> T max(List<T> list, Comparator<? super T> comparator) {
		if (list instanceof RandomAccess) {
			int j = list.size();
			if (j == 0) {
				return null;
			}
			T result = list.get(0);
			for (int i = 1; i < j; ) {
				T element;
				if (comparator.compare(result, element = list.get(i++)) < 0) {
					result = element;
				}
			}
			return result;
		} else {
			return max((Collection<T>) list, comparator);
		}
	}

	public static <T> T getFirst(Collection<T> collection, T defaultValue) {
		// An empty collection gives defaultValue; otherwise the result is the first element in
		// iteration order, which for an unordered set can be any of its elements.
		return collection.isEmpty() ? defaultValue : collection.iterator().next();
	}

	public static <T> T getFirst(List<T> list, T defaultValue) {
		return list.isEmpty() ? defaultValue : list.get(0);
	}

	public static int size(Iterable<?> iterable) {
		// As in count, a Collection reports its size and any other Iterable is walked once, here
		// through CompactIterators.size.
		return iterable instanceof Collection ? ((Collection<?>) iterable).size() :
				CompactIterators.size(iterable.iterator());
	}

	private CompactIterables() {
		// Throwing here also blocks instantiation through reflection, not only through a plain
		// new.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
