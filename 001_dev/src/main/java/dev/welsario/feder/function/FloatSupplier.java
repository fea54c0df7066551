package dev.welsario.feder.function;

/**
 * Represents a supplier of primitive `float`-valued results.
 */
@FunctionalInterface
public interface FloatSupplier {

	/**
	 * Gets a result.
	 *
	 * @return a result.
	 */
	float getAsFloat();
}
