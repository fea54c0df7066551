/*
 * A fastutil object list drawn from a Netty Recycler pool. Each newInstance takes a pooled list
 * and sets its backing array a and its size from the argument; recycle resets the size and hands
 * the list back to the pool. The AndRecycle methods read their result before recycling, so the
 * list must not be touched after any of them.
 */
package dev.welsario.feder;

import io.netty.util.Recycler;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ReferenceList;

import java.util.Arrays;
import java.util.Collection;

public final class RecyclableArrayList<K> extends ObjectArrayList<K> implements Recyclable {

	/**
	 * An empty pool yields a list of capacity 0, which the following newInstance call then
	 * replaces or grows.
	 */
	private static final Recycler<RecyclableArrayList<?>> RECYCLER = new Recycler<RecyclableArrayList<?>>() {
		@Override
		protected RecyclableArrayList<?> newObject(Recycler.Handle<RecyclableArrayList<?>> handle) {
			return new RecyclableArrayList<>(handle);
		}
	};

	private final Recycler.Handle<RecyclableArrayList<?>> handle;

	public static <K> RecyclableArrayList<K> newInstance() {
		return newInstance(8);
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableArrayList<K> newInstance(int size) {
		RecyclableArrayList<K> list = (RecyclableArrayList<K>) RECYCLER.get();
		// A fresh array of size slots replaces the pooled one on every call, and a negative size
		// throws NegativeArraySizeException.
		list.a = (K[]) new Object[size];
		list.size = 0;
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableArrayList<K> newInstance(K[] array) {
		RecyclableArrayList<K> list = (RecyclableArrayList<K>) RECYCLER.get();
		int length = array.length;
		// The array is copied, so the pooled list never keeps or writes into the caller's array,
		// and the size becomes the array length.
		list.a = (K[]) Arrays.copyOf(array, length, Object[].class);
		list.size = length;
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableArrayList<K> newInstance(Iterable<K> iterable) {
		RecyclableArrayList<K> list = (RecyclableArrayList<K>) RECYCLER.get();
		try {
			for (K k : iterable) {
				list.add(k);
			}
			return list;
		} catch (Throwable t) {
			list.recycle();
			throw t;
		}
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableArrayList<K> newInstance(Collection<K> collection) {
		RecyclableArrayList<K> list = (RecyclableArrayList<K>) RECYCLER.get();
		Object[] elements = collection.toArray();
		int length = elements.length;
		// The array returned by toArray becomes the backing store as it is, and its length becomes
		// the size.
		list.a = (K[]) elements;
		list.size = length;
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableArrayList<K> newInstance(ObjectList<K> source) {
		RecyclableArrayList<K> list = (RecyclableArrayList<K>) RECYCLER.get();
		// Reuses the pooled array when it is large enough and otherwise allocates exactly size
		// slots. Elements are copied, so source stays independent.
		Object[] backing = list.a;
		int size = source.size();
		// Example: a pooled array of length 8 with a source of 5 elements keeps that array, while
		// a source of 20 elements gets a new array of 20.
		if (backing.length < size) {
			backing = new Object[size];
			list.a = (K[]) backing;
		}
		list.size = size;
		source.getElements(0, backing, 0, size);
		return list;
	}

	@SuppressWarnings("unchecked")
	public static <K> RecyclableArrayList<K> newInstance(ReferenceList<K> source) {
		RecyclableArrayList<K> list = (RecyclableArrayList<K>) RECYCLER.get();
		Object[] backing = list.a;
		int size = source.size();
		if (backing.length < size) {
			backing = new Object[size];
			list.a = (K[]) backing;
		}
		list.size = size;
		source.getElements(0, backing, 0, size);
		return list;
	}

	private RecyclableArrayList(Recycler.Handle<RecyclableArrayList<?>> handle) {
		this(handle, 0);
	}

	private RecyclableArrayList(Recycler.Handle<RecyclableArrayList<?>> handle, int capacity) {
		super(capacity);
		this.handle = handle;
	}

	@Override
	public void clear() {
		// Only the size is reset, so earlier element references stay in the array until they are
		// overwritten.
		size = 0;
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

	public K getAndRecycle(int index) {
		K element = get(index);
		recycle();
		return element;
	}

	public K recycleAndNull() {
		recycle();
		return null;
	}

	/**
	 * Sets the size directly, without growing or filling the array, so callers must keep it
	 * between 0 and a.length.
	 */
	public void setSize(int size) {
		this.size = size;
	}
}
