/*
 * Yields the elements in the array's first length slots that the predicate accepts. hasNext moves
 * index onto the next match, so next must follow a hasNext call. remove compacts the shared array
 * in place.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;
import java.util.function.Predicate;

public final class ArrayFilteringIterator<T> implements Iterator<T> {
	private final T[] array;
	private int length;
	private final Predicate<? super T> filter;
	private int index;

	@Override
	public boolean hasNext() {
		T[] array = this.array;
		Predicate<? super T> filter = this.filter;
		int i = index;
		int j = length;
		for (; i < j; i++) {
			T element = array[i];
			if (filter.test(element)) {
				index = i;
				return true;
			}
		}
		return false;
	}

	@Override
	public T next() {
		return array[index++];
	}

	@Override
	public void remove() {
		index--;
		// For example, with length 4, removing slot 1 copies slots 2 and 3 down to 1 and 2, then
		// nulls slot 3.
		System.arraycopy(array, index + 1, array, index, --length - index);
		array[length] = null;
	}

	public ArrayFilteringIterator(T[] array, int length, Predicate<? super T> filter) {
		this.array = array;
		this.length = length;
		this.filter = filter;
	}
}
