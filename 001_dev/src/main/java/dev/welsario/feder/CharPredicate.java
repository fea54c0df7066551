/*
 * Tests one primitive char, avoiding the boxing a Predicate<Character> needs.
 */
package dev.welsario.feder;

@FunctionalInterface
public interface CharPredicate {
	boolean test(char c);
}
