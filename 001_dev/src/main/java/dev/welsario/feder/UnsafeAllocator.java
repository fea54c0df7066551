package dev.welsario.feder;

import sun.misc.Unsafe;

/**
 * Provides method to allocate instances without running constructors.
 */
public final class UnsafeAllocator {
	private static final Unsafe UNSAFE = UnsafeUtil.unsafe();

	/**
	 * @param type
	 * 		Type.
	 * @param <T>
	 * 		Instance type.
	 *
	 * @return New instance of type.
	 *
	 * @throws AssertionError
	 * 		If class cannot be instantiated.
	 */
	public static <T> T tryAllocate(Class<T> type) {
		try {
			@SuppressWarnings("unchecked")
			T instance = (T) UNSAFE.allocateInstance(type);
			return instance;
		} catch (InstantiationException ex) {
			// An InstantiationException, such as one for an abstract class or interface, is
			// rethrown as an unchecked AssertionError.
			throw new AssertionError(ex);
		}
	}

	private UnsafeAllocator() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
