/*
 * Pools list iterators with Netty's Recycler: get takes a pooled or new instance and points it at
 * the list. Once hasNext finds the end, finished sends the instance back to the pool.
 */
package dev.welsario.feder.collection;

import dev.welsario.feder.Recyclable;

import io.netty.util.Recycler;

import java.util.Iterator;
import java.util.List;

public final class RecyclableListReadOnlyIterator<T> extends ListReadOnlyIterator<T> implements Recyclable {
	private static final Recycler<RecyclableListReadOnlyIterator> RECYCLER =
			new Recycler<RecyclableListReadOnlyIterator>() {
				@Override
				protected RecyclableListReadOnlyIterator newObject(Handle<RecyclableListReadOnlyIterator> handle) {
					return new RecyclableListReadOnlyIterator(handle);
				}
			};
	private final Recycler.Handle<RecyclableListReadOnlyIterator<T>> handle;

	public RecyclableListReadOnlyIterator(Recycler.Handle<RecyclableListReadOnlyIterator<T>> handle) {
		this.handle = handle;
	}

	@Override
	protected void finished() {
		// The instance is back in the pool once hasNext returns false, so callers must not use it
		// afterwards, since a later get may hand it to someone else.
		recycle();
	}

	@Override
	public void recycle() {
		// Dropping the list keeps the pooled instance from holding on to the caller's data.
		list = null;
		handle.recycle(this);
	}

	public static <T> Iterator<T> get(List<T> list) {
		RecyclableListReadOnlyIterator<T> iterator = RECYCLER.get();
		iterator.reset(list);
		return iterator;
	}
}
