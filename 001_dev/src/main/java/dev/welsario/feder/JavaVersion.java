/*
 * Reads the running Java's major version once, when the class loads, and gives that cached number
 * to every caller.
 */
package dev.welsario.feder;

/**
 * Version of the running Java.
 */
public final class JavaVersion {
	private static final int CURRENT;

	static {
		// For example "1.8" becomes 8, while "11" and "17" are parsed whole because they do not
		// start with "1.".
		String version = System.getProperty("java.specification.version");
		// "1.8" and older carry the major version after the "1." prefix.
		CURRENT = Integer.parseInt(version.startsWith("1.") ? version.substring(2) : version);
	}

	/**
	 * @return Major Java version, for example 8 or 17.
	 */
	public static int current() {
		return CURRENT;
	}

	private JavaVersion() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
