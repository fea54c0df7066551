/*
 * Reads the JVM's single sun.misc.Unsafe instance once, at class initialization, from Unsafe's
 * private static theUnsafe field, and hands it to callers such as LookupUtil.
 */
package dev.welsario.feder;

import sun.misc.Unsafe;

import java.lang.reflect.Field;

/**
 * Access to {@link Unsafe}.
 */
public final class UnsafeUtil {
	private static final Unsafe UNSAFE;

	static {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			// The field is private, so it must be made accessible before get; get(null) works
			// because the field is static.
			field.setAccessible(true);
			UNSAFE = (Unsafe) field.get(null);
		} catch (ReflectiveOperationException ex) {
			// Any reflective failure makes class initialization fail, and later uses of UnsafeUtil
			// then throw NoClassDefFoundError.
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * @return The {@link Unsafe} instance.
	 */
	public static Unsafe unsafe() {
		return UNSAFE;
	}

	private UnsafeUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
