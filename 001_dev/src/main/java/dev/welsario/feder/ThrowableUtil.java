package dev.welsario.feder;

import dev.welsario.feder.throwable.Throwables;

/**
 * Throwable-related utilities.
 */
@Deprecated
public final class ThrowableUtil {

	/**
	 * Obtains actual stack trace from throwable.
	 *
	 * @param t
	 * 		Throwable.
	 *
	 * @return Stack trace.
	 */
	public static StackTraceElement[] getStackTrace(Throwable t) {
		// Deprecated. Every method here only delegates to Throwables.
		return Throwables.getStackTrace(t);
	}

	/**
	 * Sets throwable message.
	 *
	 * @param t
	 * 		Throwable.
	 * @param msg
	 * 		Message.
	 */
	public static void setMessage(Throwable t, String msg) {
		Throwables.setMessage(t, msg);
	}

	/**
	 * Formats {@link Throwable}.
	 *
	 * @param t
	 * 		Throwable.
	 *
	 * @return Throwable message.
	 */
	public static String exception(Throwable t) {
		return Throwables.format(t);
	}

	/**
	 * Throws even when reached through reflection, so no instance is ever created.
	 */
	private ThrowableUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
