/*
 * Unchecked exception raised when a native library fails to load, with or without an underlying
 * cause.
 */
package dev.welsario.feder;

/**
 * Thrown when a native library cannot be loaded.
 */
public class NativeLoadException extends RuntimeException {

	public NativeLoadException(String message) {
		super(message);
	}

	public NativeLoadException(String message, Throwable cause) {
		super(message, cause);
	}
}
