/*
 * Loops over the collection without end, taking a fresh iterator whenever the current one is
 * absent or spent, so hasNext always reports true.
 */
package dev.welsario.feder.collection;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionCycledIterator<T> implements Iterator<T> {
	private final Collection<? extends T> collection;
	private Iterator<? extends T> iterator;

	@Override
	public boolean hasNext() {
		return true;
	}

	@Override
	public T next() {
		return computeNext().next();
	}

	private Iterator<? extends T> computeNext() {
		Iterator<? extends T> iterator = this.iterator;
		if (iterator != null && iterator.hasNext()) {
			return iterator;
		}
		// Each new round re-reads the collection, so changes made between rounds show up in the
		// next one.
		return this.iterator = collection.iterator();
	}

	public CollectionCycledIterator(Collection<? extends T> collection) {
		this.collection = collection;
	}
}
