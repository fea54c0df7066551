/*
 * Adapts the package's ThreadLocal interface to java.lang.ThreadLocal by forwarding every call to
 * one delegate, so each thread reads and writes only its own value.
 */
package dev.welsario.feder;

import java.util.function.Supplier;

/**
 * {@link java.lang.ThreadLocal} implementation.
 *
 * @param <T>
 *        Value type.
 */
final class JavaThreadLocal<T> implements ThreadLocal<T> {
	private final java.lang.ThreadLocal<T> delegate;

	/**
	 * @param supplier
	 *        Value supplier.
	 */
	JavaThreadLocal(Supplier<? extends T> supplier) {
		// withInitial calls the supplier on a thread's first get, and again after that thread's
		// remove.
		delegate = java.lang.ThreadLocal.withInitial(supplier);
	}

	/**
	 * No-args constructor.
	 */
	JavaThreadLocal() {
		// With no supplier, get returns null in each thread until that thread calls set.
		delegate = new java.lang.ThreadLocal<>();
	}

	@Override
	public T get() {
		return delegate.get();
	}

	@Override
	public void set(T value) {
		delegate.set(value);
	}

	@Override
	public void remove() {
		delegate.remove();
	}
}
