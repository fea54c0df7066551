/*
 * Creates ThreadLocal instances through one factory chosen when the class initializes:
 * FastThreadLocal wrappers if Netty's FastThreadLocal class can be loaded, JavaThreadLocal
 * wrappers otherwise. The value-taking withInitial wraps its value in a supplier, so both
 * initial-value forms go through the same factory method.
 */
package dev.welsario.feder;

import dev.welsario.feder.function.Suppliers;

import java.util.function.Supplier;

/**
 * Static factory for {@link ThreadLocal}s.
 */
public final class ThreadLocals {
	private final static ThreadLocalFactory THREAD_LOCALS;

	public static <T> ThreadLocal<T> newThreadLocal() {
		return THREAD_LOCALS.newThreadLocal();
	}

	public static <T> ThreadLocal<T> withInitial(Supplier<? extends T> supplier) {
		return THREAD_LOCALS.newThreadLocal(supplier);
	}

	public static <T> ThreadLocal<T> withInitial(T initialValue) {
		return withInitial(Suppliers.value(initialValue));
	}

	private ThreadLocals() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	static {
		ThreadLocalFactory threadLocals;
		try {
			// Loading the Netty class is only a probe; a ClassNotFoundException selects the
			// JDK-backed factory instead.
			Class.forName("io.netty.util.concurrent.FastThreadLocal");
			threadLocals = new ThreadLocalFactory() {
				@Override
				public <T> ThreadLocal<T> newThreadLocal() {
					return new FastThreadLocal<>();
				}

				@Override
				public <T> ThreadLocal<T> newThreadLocal(Supplier<? extends T> supplier) {
					return new FastThreadLocal<>(supplier);
				}
			};
		} catch (ClassNotFoundException ignored) {
			threadLocals = new ThreadLocalFactory() {
				@Override
				public <T> ThreadLocal<T> newThreadLocal() {
					return new JavaThreadLocal<>();
				}

				@Override
				public <T> ThreadLocal<T> newThreadLocal(Supplier<? extends T> supplier) {
					return new JavaThreadLocal<>(supplier);
				}
			};
		}
		THREAD_LOCALS = threadLocals;
	}

	/**
	 * Lets the backend choice be made once in the static block and kept in THREAD_LOCALS.
	 */
	private interface ThreadLocalFactory {
		<T> ThreadLocal<T> newThreadLocal();

		<T> ThreadLocal<T> newThreadLocal(Supplier<? extends T> supplier);
	}
}
