package dev.welsario.feder.function;

/**
 * Represents an operation that accepts a primitive `float` argument and returns no result.
 */
@FunctionalInterface
public interface FloatConsumer {

	/**
	 * Performs this operation on the given argument.
	 *
	 * @param value
	 * 		input argument.
	 */
	void accept(float value);
}
