/*
 * Walks a list by index up to its current size and calls the finished hook when hasNext finds the
 * end. reset points it at a new list, so one instance can be reused.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;
import java.util.List;

public class ListReadOnlyIterator<T> implements Iterator<T> {
	protected List<T> list;
	protected int index;

	@Override
	public boolean hasNext() {
		if (index >= list.size()) {
			finished();
			return false;
		}
		return true;
	}

	@Override
	public T next() {
		return list.get(index++);
	}

	protected void finished() {
	}

	public void reset(List<T> list) {
		this.list = list;
		index = 0;
	}
}
