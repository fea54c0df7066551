/*
 * Wraps an iterator and yields only its non-null elements: hasNext pulls from the source until a
 * non-null element turns up and buffers it for next.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;

public final class NonNullFilteringIterator<T> implements Iterator<T> {
	private final Iterator<T> iterator;
	private T element;

	public NonNullFilteringIterator(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public boolean hasNext() {
		Iterator<T> iterator = this.iterator;
		while (iterator.hasNext()) {
			T next = iterator.next();
			if (next != null) {
				element = next;
				return true;
			}
		}
		return false;
	}

	@Override
	public T next() {
		// The buffer is cleared on each read, so next without a preceding successful hasNext
		// returns null.
		T element = this.element;
		this.element = null;
		return element;
	}

	@Override
	public void remove() {
		iterator.remove();
	}
}
