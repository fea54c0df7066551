/*
 * Iterates over the first length elements of a list by index, skipping nulls. hasNext leaves index
 * on the next non-null element, and remove steps index and length back to follow the shift.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;
import java.util.List;

public final class ListNonNullFilteringIterator<T> implements Iterator<T> {
	private final List<T> list;
	private int length;
	private int index;

	public ListNonNullFilteringIterator(List<T> list, int length) {
		this.list = list;
		this.length = length;
	}

	@Override
	public boolean hasNext() {
		List<T> list = this.list;
		for (int i = this.index, j = this.length; i < j; i++) {
			T element = list.get(i);
			if (element != null) {
				this.index = i;
				return true;
			}
		}
		return false;
	}

	@Override
	public T next() {
		return list.get(index++);
	}

	@Override
	public void remove() {
		list.remove(--index);
		length--;
	}
}
