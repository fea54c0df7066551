package dev.welsario.feder.internal;

/**
 * Version-independent view of the JDK's internal JavaLangAccess.
 *
 * @see dev.welsario.feder.JavaVersion#current()
 */
public interface JavaLangAccess {
	/**
	 * Chosen once, when the interface initializes, based on the running Java version.
	 */
	JavaLangAccess INSTANCE = VMInternals.getJLA();

	/**
	 * @param type
	 * 		Enum type to get constants for.
	 * @param <T>
	 * 		Type of enum.
	 *
	 * @return Shared enum constants.
	 */
	<T extends Enum<T>> T[] getEnumConstantsShared(Class<T> type);

	/**
	 * Constructs new {@link String} object
	 * without copying provided array.
	 *
	 * @param chars
	 * 		Array of chars to construct string from.
	 *
	 * @return String from this array.
	 */
	String newStringUnsafe(char[] chars);
}
