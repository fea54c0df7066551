package dev.welsario.feder.function;

import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Utilities for {@link Function}.
 */
public final class Functions {
	/**
	 * Shared instance. Applying it to null throws NullPointerException; use SAFE_TO_STRING when
	 * null input is possible.
	 */
	private static final Function<Object, String> TO_STRING = Object::toString;
	/**
	 * Objects.toString maps null to the string "null" instead of throwing.
	 */
	private static final Function<Object, String> SAFE_TO_STRING = Objects::toString;

	/**
	 * @return Function that delegates to {@link Object#toString()}.
	 */
	public static Function<Object, String> toStringFunction() {
		return TO_STRING;
	}

	/**
	 * @return Function that delegates to {@link Objects#toString(Object)}.
	 */
	public static Function<Object, String> safeToStringFunction() {
		return SAFE_TO_STRING;
	}

	/**
	 * @param defaultValue
	 * 		Default value.
	 *
	 * @return New function that returns default value if the input is {@code null}.
	 */
	public static Function<Object, String> toStringFunction(String defaultValue) {
		// A new function per call. A null input yields defaultValue, which may itself be null.
		return o -> o == null ? defaultValue : o.toString();
	}

	/**
	 * Converts given map into function.
	 *
	 * @param map
	 * 		Map to convert.
	 * @param <K>
	 * 		Key type.
	 * @param <V>
	 * 		Value type.
	 *
	 * @return Function that delegates to {@link Map#get(Object)}.
	 */
	public static <K, V> Function<K, V> forMap(Map<K, V> map) {
		// A key mapped to null and an absent key both yield null here.
		return map::get;
	}

	/**
	 * Converts given map into function.
	 *
	 * @param map
	 * 		Map to convert.
	 * @param defaultValue
	 * 		Default value.
	 * @param <K>
	 * 		Key type.
	 * @param <V>
	 * 		Value type.
	 *
	 * @return Function that delegates to {@link Map#getOrDefault(Object, Object)}.
	 */
	public static <K, V> Function<K, V> forMap(Map<K, V> map, V defaultValue) {
		// getOrDefault returns a stored null for a present key, so defaultValue only covers absent
		// keys.
		return k -> map.getOrDefault(k, defaultValue);
	}

	/**
	 * @param value
	 * 		Desired constant value.
	 * @param <T>
	 * 		Type of value and constant result.
	 *
	 * @return Function that always returns same given value.
	 */
	public static <T> Function<Object, T> constant(T value) {
		return ignored -> value;
	}

	/**
	 * Constructs function that delegates to supplier.
	 *
	 * @param supplier
	 * 		Supplier to use.
	 * @param <T>
	 * 		Supplier type.
	 *
	 * @return Non-null function that delegates to {@link Supplier#get()}; ignores given argument.
	 */
	public static <T> Function<Object, T> supply(Supplier<T> supplier) {
		// The supplier is invoked on every apply; nothing is cached.
		return ignored -> supplier.get();
	}

	/**
	 * Creates composed function that first applies the given {@code f} function to an input `A`,
	 * and then applies the given {@code g} function to the result of the first function.
	 *
	 * @param g
	 * 		Second function.
	 * @param f
	 * 		First function.
	 * @param <A>
	 * 		The type of input to the first function, and to the outer composed function.
	 * @param <B>
	 * 		The type of output of the first function, and of
	 *        input to the second function.
	 * @param <C>
	 * 		The type of output of the second function, and of
	 *        the outer composed function.
	 *
	 * @return Composed function.
	 */
	public static <A, B, C> Function<A, C> compose(Function<B, C> g, Function<A, ? extends B> f) {
		// f always runs first, and g receives its result even when that result is null.
		return a -> g.apply(f.apply(a));
	}

	/**
	 * @param <I>
	 * 		Input type.
	 * @param <R>
	 * 		Output type. Must be supertype of input type.
	 *
	 * @return Function that understands that input is always same as output input.
	 */
	@SuppressWarnings("unchecked")
	public static <I, R> Function<I, R> castingIdentity() {
		// The cast is unchecked, so nothing is verified here. A type mismatch surfaces as
		// ClassCastException where the caller uses the result.
		return i -> (R) i;
	}

	private Functions() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
