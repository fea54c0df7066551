/*
 * Adapts Netty's FastThreadLocal to the package's ThreadLocal interface by forwarding get, set and
 * remove to a private Netty subclass, whose initialValue asks a supplier for each thread's first
 * value.
 */
package dev.welsario.feder;

import dev.welsario.feder.function.Suppliers;

import java.util.function.Supplier;

/**
 * {@link io.netty.util.concurrent.FastThreadLocal} implementation.
 *
 * @param <T>
 *        Value type.
 */
final class FastThreadLocal<T> implements ThreadLocal<T> {
	private final FastThreadLocalImpl<T> delegate;

	/**
	 * @param supplier
	 *        Value supplier.
	 */
	FastThreadLocal(Supplier<? extends T> supplier) {
		delegate = new FastThreadLocalImpl<>(supplier);
	}

	/**
	 * No-args constructor.
	 */
	FastThreadLocal() {
		// Without a supplier, the first get on a thread yields whatever Suppliers.nullValue
		// returns.
		delegate = new FastThreadLocalImpl<>(Suppliers.nullValue());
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

	private static final class FastThreadLocalImpl<T> extends io.netty.util.concurrent.FastThreadLocal<T> {
		private final Supplier<? extends T> supplier;

		FastThreadLocalImpl(Supplier<? extends T> supplier) {
			this.supplier = supplier;
		}

		@Override
		protected T initialValue() throws Exception {
			// Netty calls this on a thread's first get, or on the first get after remove.
			return supplier.get();
		}
	}
}
