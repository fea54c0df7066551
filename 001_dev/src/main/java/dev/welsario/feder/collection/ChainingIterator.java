package dev.welsario.feder.collection;

import java.util.Collections;
import java.util.Iterator;

public final class ChainingIterator<T> implements Iterator<T> {
	private Iterator<? extends Iterator<? extends T>> iterators;
	private Iterator<? extends T> current;

	/**
	 * With no iterators, current is empty and iterators stays null; next() then throws before it
	 * reads iterators.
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
		return current.hasNext();
	}

	@Override
	public T next() {
		// Moves to the following iterator as soon as the last element is taken, so hasNext() only
		// needs to ask current.
		Iterator<? extends T> current = this.current;
		T value = current.next();
		if (!current.hasNext()) {
			Iterator<? extends Iterator<? extends T>> iterators = this.iterators;
			if (iterators.hasNext()) {
				this.current = iterators.next();
			} else {
				this.iterators = Collections.emptyIterator();
			}
		}
		return value;
	}

	@Override
	public void remove() {
		current.remove();
	}
}
