package dev.welsario.feder.collection;

import java.util.Collections;
import java.util.Iterator;

public final class ChainingIterator<T> implements Iterator<T> {
	private Iterator<? extends Iterator<? extends T>> iterators;
	private Iterator<? extends T> current;

	/**
	 * With no iterators, current is empty and iterators stays null, so hasNext() reports false.
	 */
	public ChainingIterator(Iterator<? extends Iterator<? extends T>> iterators) {
		if (!iterators.hasNext()) {
			current = Collections.emptyIterator();
		} else {
			this.iterators = iterators;
			current = iterators.next();
		}
	}

	@Override
	public boolean hasNext() {
		// Moves past spent and empty iterators until one has an element or none are left.
		Iterator<? extends T> current = this.current;
		while (!current.hasNext() && iterators != null && iterators.hasNext()) {
			this.current = current = iterators.next();
		}
		return current.hasNext();
	}

	@Override
	public T next() {
		hasNext();
		return current.next();
	}

	@Override
	public void remove() {
		current.remove();
	}
}
