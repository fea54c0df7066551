/*
 * Yields every element of current, then every element of second. When current runs dry, hasNext
 * swaps second in and leaves an empty iterator behind, so the switch happens at most once.
 */
package dev.welsario.feder.collection;

import java.util.Collections;
import java.util.Iterator;

public final class BiIterator<T> implements Iterator<T> {
	private Iterator<T> current;
	private Iterator<T> second;

	@Override
	public boolean hasNext() {
		Iterator<T> current = this.current;
		if (!current.hasNext()) {
			current = second;
			this.current = current;
			second = Collections.emptyIterator();
			return current.hasNext();
		}
		return true;
	}

	@Override
	public T next() {
		return current.next();
	}

	@Override
	public void remove() {
		current.remove();
	}

	public BiIterator(Iterator<T> current, Iterator<T> second) {
		this.current = current;
		this.second = second;
	}
}
