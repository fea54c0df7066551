/*
 * Yields only the elements in the array's first length slots that are instances of type; null
 * slots never match. hasNext parks index on the next match, next returns it, and remove closes the
 * gap in the array.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;

public final class ArrayInstanceFilteringIterator<T> implements Iterator<T> {
	private final Object[] array;
	private int length;
	private final Class<T> type;
	private int index;

	@Override
	public boolean hasNext() {
		Object[] array = this.array;
		Class<T> type = this.type;
		int i = index;
		int j = length;
		for (; i < j; i++) {
			if (type.isInstance(array[i])) {
				index = i;
				return true;
			}
		}
		return false;
	}

	@Override
	public T next() {
		// The unchecked cast relies on hasNext having left index on an element that passed
		// type.isInstance.
		return (T) array[index++];
	}

	@Override
	public void remove() {
		index--;
		System.arraycopy(array, index + 1, array, index, --length - index);
		array[length] = null;
	}

	public ArrayInstanceFilteringIterator(Object[] array, int length, Class<T> type) {
		this.array = array;
		this.length = length;
		this.type = type;
	}
}
