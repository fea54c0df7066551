/*
 * Pools array iterators with Netty's Recycler: get takes a pooled or new instance and resets it
 * onto the array. When the superclass calls finished, the instance drops the array and returns
 * itself to the pool.
 */
package dev.welsario.feder.collection;

import dev.welsario.feder.Recyclable;

import io.netty.util.Recycler;

import java.util.Iterator;

public final class RecyclableArrayReadOnlyIterator<T> extends ArrayReadOnlyIterator<T> implements Recyclable {
	private static final Recycler<RecyclableArrayReadOnlyIterator> RECYCLER =
			new Recycler<RecyclableArrayReadOnlyIterator>() {
				@Override
				protected RecyclableArrayReadOnlyIterator newObject(Handle<RecyclableArrayReadOnlyIterator> handle) {
					return new RecyclableArrayReadOnlyIterator(handle);
				}
			};
	private final Recycler.Handle<RecyclableArrayReadOnlyIterator<T>> handle;

	public RecyclableArrayReadOnlyIterator(Recycler.Handle<RecyclableArrayReadOnlyIterator<T>> handle) {
		this.handle = handle;
	}

	@Override
	protected void finished() {
		recycle();
	}

	@Override
	public void recycle() {
		// Clearing the array keeps a pooled instance from holding on to the caller's array. After
		// this the instance may be handed out by another get call.
		array = null;
		handle.recycle(this);
	}

	public static <T> Iterator<T> get(T[] array) {
		RecyclableArrayReadOnlyIterator<T> iterator = RECYCLER.get();
		iterator.reset(array);
		return iterator;
	}
}
