/*
 * Shared zero-length arrays; an empty array has nothing to modify, so one instance can serve
 * wherever an empty result is needed.
 */
package dev.welsario.feder.array;

/**
 * Shared empty arrays.
 */
public final class EmptyArrays {
	public static final byte[] BYTE = new byte[0];
	public static final Object[] OBJECT = new Object[0];

	private EmptyArrays() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
