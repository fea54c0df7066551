package dev.welsario.feder.throwable;

import dev.welsario.feder.LookupUtil;
import dev.welsario.feder.QuietException;
import dev.welsario.feder.StringBuilderWriter;

import java.io.PrintWriter;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.List;

/**
 * Throwable utility class.
 */
public final class Throwables {
	private static final MethodHandle MH_GET_STACKTRACE, MH_SET_MESSAGE;

	static {
		// Both handles reach private members of Throwable, so the lookup needs private access to
		// it. Any failure here leaves the whole class unusable.
		try {
			MethodHandles.Lookup lookup = LookupUtil.lookup();
			MH_GET_STACKTRACE = lookup.findVirtual(Throwable.class, "getOurStackTrace", MethodType.methodType(StackTraceElement[].class));
			MH_SET_MESSAGE = lookup.findSetter(Throwable.class, "detailMessage", String.class);
		} catch (NoSuchMethodException | IllegalAccessException | NoSuchFieldException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * Throws provided throwable.
	 * Unlike standard {@code throw} statement, this method does not care about
	 * checked exceptions.
	 *
	 * @param t
	 * 		Throwable to throw.
	 *
	 * @throws T
	 * 		Exception type.
	 */
	@SuppressWarnings({"unchecked", "unused"})
	public static <T extends Throwable> void throwException(Throwable t) throws T {
		// The cast is erased, so t is thrown unchanged and callers need not catch or declare it.
		throw (T) t;
	}

	/**
	 * Returns root cause of provided throwable.
	 *
	 * @param t
	 * 		Throwable.
	 *
	 * @return root cause.
	 *
	 * @apiNote This method returns {@code t} if it does not have
	 * cause, because that is the actual root cause of an error.
	 */
	public static Throwable getRootCause(Throwable t) {
		for (Throwable cause; (cause = t.getCause()) != null; t = cause) ;
		return t;
	}

	/**
	 * Returns list of all given throwable causes.
	 *
	 * @param t
	 * 		Throwable.
	 *
	 * @return list of all throwable causes.
	 */
	public static List<? super Throwable> getCausalChain(Throwable t) {
		List<Throwable> chain = new ArrayList<>();
		// A null t yields an empty list. Otherwise t comes first and the root cause last.
		while (t != null) {
			chain.add(t);
			t = t.getCause();
		}
		return chain;
	}

	/**
	 * Returns {@link String} representation of provided throwable.
	 *
	 * @param t
	 * 		Throwable.
	 *
	 * @return String error.
	 *
	 * @apiNote This method is not intended to do anything
	 * besides of {@code stack trace => String} converting.
	 */
	public static String toString(Throwable t) {
		StringBuilder builder = new StringBuilder();
		//noinspection resource
		t.printStackTrace(new PrintWriter(new StringBuilderWriter(builder)));
		return builder.toString();
	}

	/**
	 * Returns the internal stack trace of provided throwable.
	 *
	 * @param t
	 * 		Throwable to get stack trace for.
	 *
	 * @return Stack trace of throwable.
	 */
	public static StackTraceElement[] getStackTrace(Throwable t) {
		try {
			// invokeExact needs the call site to match the handle type
			// (Throwable)StackTraceElement[] exactly. Dropping or changing the cast throws
			// WrongMethodTypeException.
			return (StackTraceElement[]) MH_GET_STACKTRACE.invokeExact(t);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Sets message of provided throwable.
	 * Commonly, once throwable is initialized, it's message
	 * cannot be changed.
	 *
	 * @param t
	 * 		Throwable to change message of.
	 * @param message
	 * 		New message of throwable.
	 */
	public static void setMessage(Throwable t, String message) {
		try {
			// Used as a statement, the call site type is (Throwable,String)void, which matches the
			// setter handle exactly.
			MH_SET_MESSAGE.invokeExact(t, message);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * Returns a clean error message of provided throwable.
	 * <code>
	 * example:
	 * <p>
	 * ErrorClass : message @ SomeClass:line
	 * </code>
	 *
	 * @param t
	 * 		Throwable to format.
	 *
	 * @return formatted error.
	 */
	public static String format(Throwable t) {
		if (t instanceof QuietException) {
			// Returns without reading the stack trace.
			return "QuietException : " + t.getMessage();
		}
		StackTraceElement[] stackTrace = getStackTrace(t);
		StringBuilder builder = new StringBuilder(t.getClass().getName());
		builder.append(" : ").append(t.getMessage());
		if (stackTrace.length != 0) {
			StackTraceElement e;
			// Only the top frame is shown, e.g. "java.lang.IllegalStateException : boom @ a.B:42".
			// The line number is negative when unknown.
			builder.append(" @ ").append((e = stackTrace[0]).getClassName()).append(':').append(e.getLineNumber());
		}
		return builder.toString();
	}

	private Throwables() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	/**
	 * Declared to return RuntimeException so callers can write "throw rethrow(e)" and satisfy flow
	 * analysis. It never returns, and it rethrows the throwable unwrapped.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
