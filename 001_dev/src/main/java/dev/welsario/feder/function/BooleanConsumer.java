package dev.welsario.feder.function;

/**
 * Represents an operation that accepts a primitive `boolean` argument and returns no result.
 */
@FunctionalInterface
public interface BooleanConsumer {

	/**
	 * Performs this operation on the given argument.
	 *
	 * @param value
	 * 		input argument.
	 */
	void accept(boolean value);
}
