/*
 * Walks a whole array that reset supplies, calling the finished hook each time hasNext finds the
 * end. reset must run before first use.
 */
package dev.welsario.feder.collection;

import java.util.Iterator;

public class ArrayReadOnlyIterator<T> implements Iterator<T> {
	protected T[] array;
	protected int index;

	@Override
	public boolean hasNext() {
		if (index >= array.length) {
			finished();
			return false;
		}
		return true;
	}

	@Override
	public T next() {
		return array[index++];
	}

	protected void finished() {
	}

	public void reset(T[] array) {
		this.array = array;
		index = 0;
	}
}
