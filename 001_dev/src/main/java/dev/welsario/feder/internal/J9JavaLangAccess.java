/*
 * Reaches the JDK's internal JavaLangAccess reflectively at class load and binds its enum-constant
 * method to a handle; strings are built with the public String constructor.
 */
package dev.welsario.feder.internal;

import dev.welsario.feder.LookupUtil;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public final class J9JavaLangAccess implements JavaLangAccess {
	private static final MethodHandle ENUM_CONSTANTS;

	static {
		try {
			Method method = Class.forName("jdk.internal.access.SharedSecrets", true, null)
					.getMethod("getJavaLangAccess");
			// getJavaLangAccess is static, so the unreflected handle is invoked with no arguments.
			Object jla = LookupUtil.lookup().unreflect(method).invoke();
			// Binding to the access object leaves the enum class as the only argument per call.
			ENUM_CONSTANTS = LookupUtil.lookup().findVirtual(jla.getClass(),
					"getEnumConstantsShared",
					MethodType.methodType(Enum[].class, Class.class))
					.bindTo(jla);
		} catch (Throwable t) {
			// Any lookup failure fails class initialization, so this class cannot be used on that
			// runtime.
			throw new ExceptionInInitializerError(t);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Enum<T>> T[] getEnumConstantsShared(Class<T> type) {
		try {
			// invokeExact needs the exact (Class)Enum[] type, hence both casts.
			return (T[]) (Enum[]) ENUM_CONSTANTS.invokeExact((Class) type);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	public String newStringUnsafe(char[] chars) {
		return new String(chars);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Rethrows any Throwable unchecked; the return type only lets callers write throw.
		throw (T) thrown;
	}
}
