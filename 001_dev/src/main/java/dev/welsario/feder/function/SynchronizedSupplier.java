package dev.welsario.feder.function;

import java.util.function.Supplier;

/**
 * Synchronized {@link Supplier}.
 *
 * @param <T>
 * 		Input type.
 */
public final class SynchronizedSupplier<T> implements Supplier<T> {
	private final Supplier<T> delegate;
	private final Object lock;

	/**
	 * @param delegate
	 * 		Supplier to wrap.
	 */
	public SynchronizedSupplier(Supplier<T> delegate) {
		this.delegate = delegate;
		// The default lock is the delegate, so external code holding the delegate's monitor blocks
		// get.
		lock = delegate;
	}

	/**
	 * @param delegate
	 * 		Supplier to wrap.
	 * @param lock
	 * 		Synchronization lock.
	 */
	public SynchronizedSupplier(Supplier<T> delegate, Object lock) {
		this.delegate = delegate;
		this.lock = lock;
	}

	/**
	 * @return Result of {@link #delegate}'s {@link Supplier#get()}.
	 */
	@Override
	public T get() {
		// The whole delegate call runs under the lock, so a slow delegate stalls every caller
		// sharing that lock.
		synchronized (lock) {
			return delegate.get();
		}
	}
}
