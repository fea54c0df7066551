/*
 * Flattens a tree, described by a child function, into one lazy stream, with overloads for objects
 * and for int, long and double values. Each single-value overload yields the value and then
 * everything under it, while each stream overload yields only what lies under the source elements.
 */
package dev.welsario.feder;

import java.util.function.DoubleFunction;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.LongFunction;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public final class Recursion {

	/**
	 * A node's whole subtree comes before its next sibling, so the order is depth-first. Recursion
	 * stops only where the operator returns an empty stream, and a cycle never ends.
	 */
	public static <T> Stream<T> recurse(Stream<T> source, Function<? super T, Stream<? extends T>> operator) {
		return source
				.flatMap(operator)
				.flatMap((Function<T, Stream<T>>) t -> recurse(t, operator));
	}

	/**
	 * Example: with t = 1 and operator n -> n < 3 ? Stream.of(n + 1) : Stream.empty(), the result
	 * is 1, 2, 3.
	 */
	public static <T> Stream<T> recurse(T t, Function<? super T, Stream<? extends T>> operator) {
		return Stream.concat(Stream.of(t), recurse(Stream.of(t), operator));
	}

	public static LongStream recurse(LongStream source, LongFunction<LongStream> operator) {
		return source
				.flatMap(operator)
				.flatMap(t -> recurse(t, operator));
	}

	public static LongStream recurse(long t, LongFunction<LongStream> operator) {
		return LongStream.concat(LongStream.of(t), recurse(LongStream.of(t), operator));
	}


	public static IntStream recurse(IntStream source, IntFunction<IntStream> operator) {
		return source
				.flatMap(operator)
				.flatMap((IntFunction<IntStream>) t -> recurse(t, operator));
	}

	public static IntStream recurse(int t, IntFunction<IntStream> operator) {
		return IntStream.concat(IntStream.of(t), recurse(IntStream.of(t), operator));
	}

	public static DoubleStream recurse(DoubleStream source, DoubleFunction<DoubleStream> operator) {
		return source
				.flatMap(operator)
				.flatMap(t -> recurse(t, operator));
	}

	public static DoubleStream recurse(double t, DoubleFunction<DoubleStream> operator) {
		return DoubleStream.concat(DoubleStream.of(t), recurse(DoubleStream.of(t), operator));
	}

	private Recursion() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
