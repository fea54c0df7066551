package dev.welsario.feder;

/**
 * Contains constant values about character encodings, such as maximum number of
 * bytes per character used in an encoding
 */
public final class CharsetEncoding {

	/**
	 * The maximum number of bytes a character can use in the UTF-8 encoding
	 */
	public static final int UTF_8_LIMIT = 4;

	/**
	 * The maximum number of bytes a character can use in the ASCII encoding
	 */
	public static final int ASCII_LIMIT = 1;

	/**
	 * This constructor throws even when reached through reflection, so the class only ever holds
	 * constants.
	 */
	private CharsetEncoding() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
