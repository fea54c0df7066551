package dev.welsario.feder.function;

import dev.welsario.feder.UnsafeUtil;

import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Supplier;

import sun.misc.Unsafe;

/**
 * Utilities for {@link Supplier}.
 */
public final class Suppliers {
	/**
	 * Cached Unsafe instance.
	 */
	private static final Unsafe UNSAFE = UnsafeUtil.unsafe();
	/**
	 * Supplier constant that returns {@code null} value.
	 */
	private static final Supplier<?> NULL = value(null);

	/**
	 * @param value
	 * 		Value supplied by supplier.
	 * @param <T>
	 * 		Type of value.
	 *
	 * @return Supplier that returns given value.
	 */
	public static <T> Supplier<T> value(T value) {
		// Captures the reference, so every call returns the same object.
		return () -> value;
	}

	/**
	 * @param <T>
	 * 		Type of value.
	 *
	 * @return Supplier that returns {@code null} value.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Supplier<T> nullValue() {
		// One shared instance serves every T, since null fits any type.
		return (Supplier<T>) NULL;
	}

	/**
	 * Converts source value of supplier to another type.
	 *
	 * @param fromSupplier
	 * 		Supplier with source type.
	 * @param function
	 * 		Function that does the conversion.
	 * @param <F>
	 * 		Source supplier type (end the same time it's conversion function type).
	 * @param <T>
	 * 		Target supplier type.
	 *
	 * @return Supplier that converts source value to target value.
	 */
	public static <F, T> Supplier<T> transform(Supplier<F> fromSupplier,
											   Function<? super F, ? extends T> function) {
		// Both fromSupplier and function run on each get; neither result is cached.
		return () -> function.apply(fromSupplier.get());
	}

	/**
	 * Wraps supplier into "synchronized" supplier, using the supplier itself as lock.
	 *
	 * @param supplier
	 * 		Supplier to wrap.
	 * @param <T>
	 * 		Resulting supplier type.
	 *
	 * @return Synchronized supplier.
	 */
	public static <T> Supplier<T> synchronize(Supplier<T> supplier) {
		// The supplier itself is the lock, so any other code synchronizing on that object contends
		// with this wrapper.
		return new SynchronizedSupplier<>(supplier);
	}

	/**
	 * Wraps supplier into "synchronized" supplier, using custom object as lock.
	 *
	 * @param supplier
	 * 		Supplier to wrap.
	 * @param lock
	 * 		Sync lock.
	 * @param <T>
	 * 		Resulting supplier type.
	 *
	 * @return Synchronized supplier.
	 */
	public static <T> Supplier<T> synchronize(Supplier<T> supplier, Object lock) {
		return new SynchronizedSupplier<>(supplier, lock);
	}

	/**
	 * Takes supplier & wraps it with {@link MemorizingSupplier}.
	 *
	 * @param supplier
	 * 		Input supplier to compute value from.
	 * @param <T>
	 * 		Return type.
	 *
	 * @return {@link MemorizingSupplier}.
	 */
	public static <T> Supplier<T> memorize(Supplier<T> supplier) {
		// The delegate does not run here; it runs on the first get of the returned supplier.
		return new MemorizingSupplier<>(supplier);
	}

	/**
	 * Wraps {@link dev.welsario.feder.ThreadLocal} with a supplier.
	 *
	 * @param threadLocal
	 * 		{@link dev.welsario.feder.ThreadLocal} to wrap.
	 * @param <T>
	 * 		Thread local type.
	 *
	 * @return Supplier that delegates to {@link dev.welsario.feder.ThreadLocal#get()}.
	 */
	public static <T> Supplier<T> threadLocal(dev.welsario.feder.ThreadLocal<T> threadLocal) {
		return new ThreadLocalSupplier<>(threadLocal);
	}

	/**
	 * Calls {@link dev.welsario.feder.ThreadLocals#withInitial(Supplier)} to create {@link dev.welsario.feder.ThreadLocal}.
	 *
	 * @param supplier
	 * 		Initial value supplier.
	 * @param <T>
	 * 		Local type.
	 *
	 * @return Supplier that delegates to {@link dev.welsario.feder.ThreadLocal} obtained from {@link dev.welsario.feder.ThreadLocals#withInitial(Supplier)}.
	 */
	public static <T> Supplier<T> threadLocal(Supplier<T> supplier) {
		// Each call builds a separate thread local. Two calls with the same supplier therefore
		// keep separate per-thread values.
		return new ThreadLocalSupplier<>(supplier);
	}

	/**
	 * Same as {@link #threadLocal(Supplier)}.
	 *
	 * @param supplier
	 * 		Initial value supplier.
	 * @param <T>
	 * 		Local type.
	 *
	 * @return Supplier that delegates to {@link dev.welsario.feder.ThreadLocal} obtained from {@link dev.welsario.feder.ThreadLocals#withInitial(Supplier)}.
	 */
	@Deprecated
	public static <T> Supplier<T> fastThreadLocal(Supplier<T> supplier) {
		// Kept as an alias; its behavior is identical to threadLocal(supplier).
		return threadLocal(supplier);
	}

	/**
	 * @param callable
	 * 		Callable to wrap.
	 * @param <T>
	 * 		Supplier type.
	 *
	 * @return Supplier that delegates to {@link Callable}.
	 */
	public static <T> Supplier<T> toSupplier(Callable<T> callable) {
		return () -> {
			try {
				return callable.call();
			} catch (Exception ex) {
				// Rethrows the callable's exception as is, checked ones included, although
				// Supplier.get declares none.
				UNSAFE.throwException(ex);
				// Never reached, because throwException does not return; the language still
				// requires a return.
				return null;
			}
		};
	}

	private Suppliers() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
