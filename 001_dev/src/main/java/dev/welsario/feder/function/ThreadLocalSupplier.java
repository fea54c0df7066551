package dev.welsario.feder.function;

import dev.welsario.feder.ThreadLocals;

import java.util.function.Supplier;

/**
 * {@link Supplier} that delegates {@link Supplier#get()} to {@link dev.welsario.feder.ThreadLocal#get()}.
 *
 * @param <T>
 * 		Supplier type.
 */
public final class ThreadLocalSupplier<T> implements Supplier<T> {
	private final dev.welsario.feder.ThreadLocal<T> threadLocal;

	/**
	 * Creates thread local supplier.
	 *
	 * @param supplier
	 * 		Thread local value supplier.
	 */
	public ThreadLocalSupplier(Supplier<T> supplier) {
		// A new thread local per instance, so instances never share per-thread values even when
		// built from the same supplier.
		this(ThreadLocals.withInitial(supplier));
	}

	/**
	 * @param threadLocal
	 * 		Thread local to use.
	 */
	public ThreadLocalSupplier(dev.welsario.feder.ThreadLocal<T> threadLocal) {
		this.threadLocal = threadLocal;
	}

	/**
	 * @return {@link #threadLocal}'s {@link dev.welsario.feder.ThreadLocal#get()}.
	 */
	@Override
	public T get() {
		// Each thread sees only its own value.
		return threadLocal.get();
	}
}
