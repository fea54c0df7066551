package dev.welsario.feder;

import java.util.Collection;
import java.util.Iterator;

/**
 * Same simple name as java.util.Objects, so a file using both must qualify one of them.
 */
public final class Objects {

	/**
	 * Returns first argument in case it is not {@code null}
	 * or second argument if it is not {@code null}. Otherwise throws {@link NullPointerException}
	 *
	 * @param a
	 * 	First object.
	 * @param b
	 * 	Second object.
	 * @param <T>
	 * 	Type of objects.
	 *
	 * @return First non-null object.
	 */
	public static <T> T firstNotNull(T a, T b) {
		// b is checked only when a is null. If both are null, NullPointerException is thrown.
		return a == null ? checkNotNull(b) : a;
	}

	/**
	 * Returns first argument in case it is not {@code null}
	 * or second argument if it is not {@code null}
	 * or third argument if it is not {@code null}. Otherwise throws {@link NullPointerException}
	 *
	 * @param a
	 * 	First object.
	 * @param b
	 * 	Second object.
	 * @param c
	 * 	Third object.
	 * @param <T>
	 * 	Type of objects.
	 *
	 * @return First non-null object.
	 */
	public static <T> T firstNotNull(T a, T b, T c) {
		// Arguments are checked left to right, and later ones are ignored once a non-null value is
		// found.
		return a == null ? b == null ? checkNotNull(c) : b : a;
	}

	/**
	 * Returns first argument in case it is not {@code null}
	 * or second argument if it is not {@code null}
	 * or third argument if it is not {@code null}
	 * or forth argument if it is not {@code null}. Otherwise throws {@link NullPointerException}
	 *
	 * @param a
	 * 	First object.
	 * @param b
	 * 	Second object.
	 * @param c
	 * 	Third object.
	 * @param d
	 * 	Fourth object.
	 * @param <T>
	 * 	Type of objects.
	 *
	 * @return First non-null object.
	 */
	public static <T> T firstNotNull(T a, T b, T c, T d) {
		return a == null ? b == null ? c == null ? checkNotNull(d) : c : b : a;
	}

	/**
	 * Returns first non-null value from given {@code varargs}
	 *
	 * @param first
	 * 	First argument.
	 * @param rest
	 * 	Other arguments or none.
	 * @param <T>
	 * 	Type of objects.
	 *
	 * @return First non-null object.
	 */
	@SafeVarargs
	public static <T> T firstNotNull(T first, T... rest) {
		// Because the 2-4 argument overloads win during resolution, this one is chosen only for a
		// single argument or five or more. It throws NullPointerException when all are null.
		if (first != null) {
			return first;
		}
		for (T t : rest) {
			if (t != null) {
				return t;
			}
		}
		throw new NullPointerException();
	}

	/**
	 * Returns first non-null value from the given {@code collection}. If collection has no values an {@link IllegalStateException} is thrown.
	 *
	 * @param collection
	 * 	Collection of objects.
	 * @param <T>
	 * 	Type of objects.
	 *
	 * @return First non-null object.
	 */
	public static <T> T firstNotNull(Collection<T> collection) {
		// An empty collection throws IllegalStateException, while a non-empty all-null one throws
		// NullPointerException, so callers can tell the two apart.
		if (collection.isEmpty()) {
			throw new IllegalStateException();
		}
		T t;
		for (Iterator<T> iterator = collection.iterator(); iterator.hasNext(); ) {
			// "First" follows the collection's iteration order.
			if ((t = iterator.next()) != null) {
				return t;
			}
		}
		throw new NullPointerException();
	}

	private static <T> T checkNotNull(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	private Objects() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
