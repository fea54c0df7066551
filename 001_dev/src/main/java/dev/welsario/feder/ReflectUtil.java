package dev.welsario.feder;

import dev.welsario.feder.internal.JavaLangAccess;

import lombok.SneakyThrows;

import java.lang.reflect.Constructor;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ReflectUtil {

	private static final JavaLangAccess JLA = JavaLangAccess.INSTANCE;

	/**
	 * Returns constants of given enum type
	 *
	 * @param type
	 * 	Enum type to get constants from.
	 * @param <E>
	 * 	Type of the enum.
	 *
	 * @return Constants of the given enum.
	 */
	public static <E extends Enum<E>> E[] getEnumConstants(Class<E> type) {
		// The array comes from JavaLangAccess under a "Shared" name, so callers do not write into
		// it.
		return JLA.getEnumConstantsShared(type);
	}

	/**
	 * Shortcut for {@link #getEnumConstants(Class)} with getting value at given index.
	 *
	 * @param type
	 * 	Enum type.
	 * @param index
	 * 	Index of the constant.
	 * @param <E>
	 * 	Type of the enum.
	 *
	 * @return Enum constant at the given index.
	 */
	public static <E extends Enum<E>> E getEnumConstant(Class<E> type, int index) {
		// An index outside the constants throws ArrayIndexOutOfBoundsException.
		return getEnumConstants(type)[index];
	}

	/**
	 * Creates a supplier for the the given type. Type must contain zero-args constructor.
	 *
	 * @param type
	 * 	Type of the class.
	 * @param <T>
	 * 	Type of the supplied object.
	 *
	 * @return A supplier.
	 */
	@SneakyThrows
	public static <T> Supplier<T> createSupplier(Class<T> type) {
		// getConstructor finds only public constructors. A missing one surfaces as
		// NoSuchMethodException, rethrown unchecked when the supplier is created, not when it is
		// called.
		Constructor<T> constructor = type.getConstructor();
		constructor.setAccessible(true);
		return new Supplier<T>() {
			@Override
			@SneakyThrows
			public T get() {
				// Checked reflective exceptions escape undeclared. An exception from the
				// constructor itself arrives wrapped in InvocationTargetException.
				return constructor.newInstance();
			}
		};
	}

	/**
	 * Creates a function for the the given type. Type must contain a constructor of the given first argument type.
	 *
	 * @param from
	 * 	Type of the function arguments type.
	 * @param what
	 * 	Type of the supplied object.
	 * @param <R>
	 * 	Type of the supplied object.
	 * @param <T>
	 * 	Type of the function argument.
	 *
	 * @return A function.
	 */
	@SneakyThrows
	public static <T, R> Function<T, R> createFunction(Class<T> from, Class<R> what) {
		// The lookup uses exactly the type from. A public constructor declared with a supertype of
		// from is not found.
		Constructor<R> constructor = what.getConstructor(from);
		constructor.setAccessible(true);
		return new Function<T, R>() {
			@Override
			@SneakyThrows
			public R apply(T t) {
				return constructor.newInstance(t);
			}
		};
	}

	private ReflectUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
