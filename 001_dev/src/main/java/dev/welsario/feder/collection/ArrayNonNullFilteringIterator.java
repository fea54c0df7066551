/*
 * Yields the non-null elements in the array's first length slots. hasNext skips nulls and leaves
 * index on the next element for next to return.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;

public final class ArrayNonNullFilteringIterator<T> implements Iterator<T> {
	private final T[] array;
	private int length;
	private int index;

	@Override
	public boolean hasNext() {
		T[] array = this.array;
		int i = index;
		int j = length;
		for (; i < j; i++) {
			T element = array[i];
			if (element != null) {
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
		// index was stepped back first, so it names the element just returned.
		System.arraycopy(array, index + 1, array, index, --length - index);
		array[length] = null;
	}

	public ArrayNonNullFilteringIterator(T[] array, int length) {
		this.array = array;
		this.length = length;
	}
}
