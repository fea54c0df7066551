/*
 * Walks the array's first length slots in order. remove shifts the later elements left over the
 * one just returned, shrinks length and nulls the vacated slot.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;

public final class ArrayIterator<T> implements Iterator<T> {
	private final T[] array;
	private int length;
	private int index;

	@Override
	public boolean hasNext() {
		return length > index;
	}

	@Override
	public T next() {
		return array[index++];
	}

	@Override
	public void remove() {
		index--;
		System.arraycopy(array, index + 1, array, index, --length - index);
		array[length] = null;
	}

	public ArrayIterator(T[] array, int length) {
		this.array = array;
		this.length = length;
	}
}
