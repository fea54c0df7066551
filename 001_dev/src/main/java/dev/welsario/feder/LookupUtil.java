/*
 * Fetches the Lookup held in MethodHandles.Lookup's static IMPL_LOOKUP field once, during class
 * initialization, and returns that same instance to every caller. The read goes through the Unsafe
 * instance from UnsafeUtil, so UnsafeUtil initializes first.
 */
package dev.welsario.feder;

import sun.misc.Unsafe;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;

/**
 * Access to the trusted {@link MethodHandles.Lookup}, which has private access to every class.
 */
public final class LookupUtil {
	private static final MethodHandles.Lookup LOOKUP;

	static {
		try {
			// The field is not accessible through reflection on Java 9+, so it is read through Unsafe.
			Field field = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
			Unsafe unsafe = UnsafeUtil.unsafe();
			// staticFieldBase and staticFieldOffset locate the static field's storage and
			// getObject reads it directly, so no access check on the Field object applies.
			LOOKUP = (MethodHandles.Lookup) unsafe.getObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field));
		} catch (NoSuchFieldException ex) {
			// A missing field makes class initialization fail, and every later use of LookupUtil
			// then throws NoClassDefFoundError.
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * @return Trusted lookup.
	 */
	public static MethodHandles.Lookup lookup() {
		return LOOKUP;
	}

	private LookupUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
