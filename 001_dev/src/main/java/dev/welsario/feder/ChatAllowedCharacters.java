package dev.welsario.feder;

import it.unimi.dsi.fastutil.Function;
import it.unimi.dsi.fastutil.objects.ReferenceArrayList;

import java.util.List;

/**
 * Chat allowed character util.
 */
public final class ChatAllowedCharacters {
	/**
	 * A character passes only if every registered predicate accepts it. The same predicate may be
	 * registered more than once.
	 */
	private static final List<CharPredicate> PREDICATES = new ReferenceArrayList<>();
	/**
	 * Applied in registration order to the already filtered buffer. Each one's result becomes the
	 * input of the next.
	 */
	private static final List<Function<StringBuilder, StringBuilder>> INSTRUMENTS = new ReferenceArrayList<>();

	/**
	 * Registers character predicate.
	 *
	 * @param predicate
	 * 		Predicate to register.
	 */
	public static void register(CharPredicate predicate) {
		PREDICATES.add(predicate);
	}

	/**
	 * Removes character predicate.
	 *
	 * @param predicate
	 * 		Predicate to remove.
	 */
	public static void remove(CharPredicate predicate) {
		PREDICATES.remove(predicate);
	}

	/**
	 * Registers instrumentation to modify the buffer.
	 *
	 * @param instrument
	 * 		Instrumentation to register.
	 */
	public static void register(Function<StringBuilder, StringBuilder> instrument) {
		INSTRUMENTS.add(instrument);
	}

	/**
	 * Removes instrumentation.
	 *
	 * @param instrument
	 * 		Instrumentation to remove.
	 */
	public static void remove(Function<StringBuilder, StringBuilder> instrument) {
		INSTRUMENTS.remove(instrument);
	}

	/**
	 * @param chr
	 * 		Character to test.
	 *
	 * @return {@code true} if {@code chr} is allowed.
	 * Otherwise, {@code false}.
	 */
	public static boolean isAllowedChar(char chr) {
		// Code points below 32, 127 and 167 are rejected before any registered predicate is
		// consulted.
		if (chr == 167 || chr < 32 || chr == 127) {
			return false;
		} else {
			List<CharPredicate> predicates = PREDICATES;
			int j = predicates.size();
			// Stops at the first predicate that rejects, so later predicates are not called for
			// that character.
			for (int i = 0; i < j; i++) {
				CharPredicate predicate = predicates.get(i);
				if (!predicate.test(chr)) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Filters out characters from the given string.
	 *
	 * @param str
	 * 		String to filter characters from.
	 *
	 * @return filtered string.
	 */
	public static String filterChars(String str) {
		int j = str.length();
		switch (j) {
			// Strings of length 0 or 1 return here, so no instrument runs on them.
			case 0:
				return "";
			case 1:
				return isAllowedChar(str.charAt(0)) ? str : "";
			default: {
				// Capacity j is enough for the filtered text, because filtering only drops
				// characters.
				StringBuilder builder = new StringBuilder(j);
				for (int i = 0; i < j; i++) {
					char c = str.charAt(i);
					if (isAllowedChar(c)) {
						builder.append(c);
					}
				}
				List<Function<StringBuilder, StringBuilder>> instruments = INSTRUMENTS;
				j = instruments.size();
				for (int i = 0; i < j; i++) {
					// An instrument may return a different builder. The returned one is used from
					// here on.
					builder = instruments.get(i).apply(builder);
				}
				return builder.toString();
			}
		}
	}

	private ChatAllowedCharacters() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
