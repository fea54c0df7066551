/*
 * Iterates over the first length elements of a list by index, yielding only instances of type;
 * null elements never match because isInstance rejects null.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;
import java.util.List;

public final class ListInstanceFilteringIterator<T> implements Iterator<T> {
	private final List<?> list;
	private int length;
	private final Class<T> type;
	private int index;

	public ListInstanceFilteringIterator(List<?> list, int length, Class<T> type) {
		this.list = list;
		this.length = length;
		this.type = type;
	}

	@Override
	public boolean hasNext() {
		List<?> list = this.list;
		Class<T> type = this.type;
		for (int i = this.index, j = this.length; i < j; i++) {
			if (type.isInstance(list.get(i))) {
				this.index = i;
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T next() {
		// The unchecked cast holds for elements that hasNext has already matched with isInstance.
		return (T) list.get(index++);
	}

	@Override
	public void remove() {
		// Steps index and length back together, because the removal shifts the later elements one
		// slot left.
		list.remove(--index);
		length--;
	}
}
