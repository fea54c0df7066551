/*
 * Iterates over the first length elements of a list by index, yielding only those that pass
 * filter, and lets the caller remove yielded elements from the list.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public final class ListFilteringIterator<T> implements Iterator<T> {
	private final List<T> list;
	private int length;
	private final Predicate<? super T> filter;
	private int index;

	public ListFilteringIterator(List<T> list, int length, Predicate<? super T> filter) {
		this.list = list;
		this.length = length;
		this.filter = filter;
	}

	@Override
	public boolean hasNext() {
		List<T> list = this.list;
		Predicate<? super T> filter = this.filter;
		// Scans from index and parks index on the next match. Repeated hasNext calls therefore
		// find the same element, and next relies on being called after hasNext.
		for (int i = this.index, j = this.length; i < j; i++) {
			T element = list.get(i);
			if (filter.test(element)) {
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
		// After a removal the later elements shift left, so index steps back and length shrinks to
		// keep the same elements within bounds.
		list.remove(--index);
		length--;
	}
}
