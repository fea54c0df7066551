/*
 * Walks the array's first length slots in order without end, so hasNext always reports true.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;

public class ArrayCycledIterator<T> implements Iterator<T> {
	private final T[] array;
	private final int length;
	private int index;

	@Override
	public boolean hasNext() {
		return true;
	}

	@Override
	public T next() {
		T element = array[index++];
		// Wrapping here means length 3 yields slots 0, 1, 2, 0, 1 and so on.
		if (index == length) {
			index = 0;
		}
		return element;
	}

	public ArrayCycledIterator(T[] array, int length) {
		this.array = array;
		this.length = length;
	}
}
