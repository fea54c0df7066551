/*
 * Holds two values of unrelated types as a read-only couple, made only through the static factory.
 * toString prints both values; equality stays identity-based because equals is not overridden.
 */
package ru.oblavan.csc.util;

/**
 * Immutable pair of two values.
 */
public class Pair<A, B> {

    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "Pair{first=" + first + ", second=" + second + '}';
    }
}
