/*
 * A fastutil open hash set drawn from a Netty Recycler pool. Each newInstance takes a pooled set,
 * which recycle left empty, and sizes or fills it. recycle clears the set and hands it back, so
 * the set must not be used after recycle or after any method that calls it.
 */
package dev.welsario.feder;

import io.netty.util.Recycler;

import it.unimi.dsi.fastutil.HashCommon;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Collection;

public final class RecyclableHashSet<K> extends ObjectOpenHashSet<K> implements Recyclable {

	private static final Recycler<RecyclableHashSet<?>> RECYCLER = new Recycler<RecyclableHashSet<?>>() {
		@Override
		protected RecyclableHashSet<?> newObject(Recycler.Handle<RecyclableHashSet<?>> handle) {
			return new RecyclableHashSet<>(handle);
		}
	};
	private final Recycler.Handle<RecyclableHashSet<?>> handle;

	public static <K> RecyclableHashSet<K> newInstance() {
		return newInstance(8);
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableHashSet<K> newInstance(int size) {
		RecyclableHashSet<K> set = (RecyclableHashSet<K>) RECYCLER.get();
		// The table here only grows and never shrinks. With the default load factor of 0.75, a
		// size of 8 gives ceil(8 / 0.75) = 11, which arraySize raises to the power of two 16.
		if (size > set.key.length) {
			set.rehash(HashCommon.arraySize(size, set.f));
		}
		return set;
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableHashSet<K> newInstance(K[] array) {
		RecyclableHashSet<K> set = (RecyclableHashSet<K>) RECYCLER.get();
		// Copies the array into a pooled list, so addAll can take it as a collection.
		// The list goes back to the pool right afterwards.
		RecyclableArrayList<K> tmp = RecyclableArrayList.newInstance(array);
		set.addAll(tmp);
		tmp.recycle();
		return set;
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableHashSet<K> newInstance(Collection<K> c) {
		RecyclableHashSet<K> set = (RecyclableHashSet<K>) RECYCLER.get();
		set.addAll(c);
		return set;
	}

	private RecyclableHashSet(Recycler.Handle<RecyclableHashSet<?>> handle) {
		this(handle, 0);
	}

	private RecyclableHashSet(Recycler.Handle<RecyclableHashSet<?>> handle, int capacity) {
		super(capacity);
		this.handle = handle;
	}

	@Override
	public void clear() {
		// An empty set skips the base clear, so recycling it leaves the arrays as they are.
		if (!isEmpty()) {
			super.clear();
		}
	}

	public boolean checkEmptyAndRecycle() {
		boolean empty = isEmpty();
		recycle();
		return empty;
	}

	public int sizeAndRecycle() {
		int size = size();
		recycle();
		return size;
	}

	@Override
	public void recycle() {
		clear();
		handle.recycle(this);
	}

	public K recycleAndNull() {
		recycle();
		return null;
	}
}
