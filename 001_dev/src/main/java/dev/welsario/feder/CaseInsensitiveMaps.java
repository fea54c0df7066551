/*
 * Builds String-keyed maps that lower each key with one fixed Locale before storing or looking it
 * up, so keys differing only in case reach the same entry. Each factory returns an anonymous
 * subclass of a JDK or fastutil map whose overridden key-taking methods rewrite the key argument
 * and then delegate to the superclass. Stored keys are the lowered forms, so iteration shows
 * lowercase keys and the caller's casing is lost. Lookup and removal methods take Object, and any
 * argument that is not a String passes through unchanged. The overloads without a locale forward
 * to the locale-taking ones with the locale read when the class loads.
 */
package dev.welsario.feder;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ReferenceLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ReferenceMap;
import it.unimi.dsi.fastutil.objects.Object2ReferenceOpenHashMap;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Utility for creating extended classes of {@link HashMap HashMaps}, {@link LinkedHashMap LinkedHashMaps},
 * {@link TreeMap TreeMaps}, etc that enforce case-insensitive keys.
 *
 * @see #newHashMap(int, float, Locale)
 * @see #newLinkedHashMap(int, float, Locale)
 * @see #newTreeMap(Comparator, Locale)
 * @see #newReferenceMap(int, float, Locale)
 * @see #newReferenceLinkedMap(int, float, Locale)
 * @see #newObjectMap(int, float, Locale)
 * @see #newObjectLinkedMap(int, float, Locale)
 */
public final class CaseInsensitiveMaps {

	/**
	 * Read once during class initialization, so a later Locale.setDefault does not affect maps
	 * built by the overloads without a locale parameter; pass a locale explicitly if the default
	 * may change at run time.
	 */
	private static final Locale DEFAULT = Locale.getDefault();

	/**
	 * Returns a HashMap that lowers keys with the given locale. expected and loadFactor go
	 * straight to the HashMap constructor, where the first argument is an initial capacity rather
	 * than an element count. The locale changes what matches: under a Turkish locale "TITLE"
	 * lowers to "tıtle" with a dotless i, so it does not find an entry stored as "title".
	 */
	public static <T> HashMap<String, T> newHashMap(int expected, float loadFactor, Locale locale) {
		// The anonymous subclass captures locale, so one map lowers keys the same way for its
		// whole life.
		return new HashMap<String, T>(expected, loadFactor) {
			@Override
			public T get(Object k) {
				// Only String arguments are lowered. null is not a String, so it is passed as is
				// and finds whatever is stored under the null key.
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				// Uses the same lowering as get, so getOrDefault("A", d) returns d only when no
				// key lowering to "a" exists.
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				// Stores the lowered key, so put("Foo", 1) followed by put("FOO", 2) leaves one
				// entry "foo" with value 2, and the second call returns 1. A null key skips
				// toLowerCase, which would throw on null, and is stored as the null key.
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				// Only the key is lowered; oldValue is compared with the current value exactly as
				// given.
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				// The mapping function receives the lowered key, so computeIfAbsent("Foo", k -> k)
				// stores "foo" as both key and value.
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				// The remapping function also sees the lowered key rather than the caller's
				// casing.
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				// If the function returns null, the entry under the lowered key is removed, as
				// HashMap.compute specifies.
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				// merge("A", 1, Integer::sum) then merge("a", 1, Integer::sum) leaves one entry
				// "a" with 2, because both calls reach the same lowered key.
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				// Lowers the key like the one-argument remove, and removes only when the stored
				// value also matches value.
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				// Removing "FOO" deletes an entry put as "Foo", since both lower to "foo".
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public void putAll(Map<? extends String, ? extends T> m) {
				// Sends each entry of m through the overridden put so copied keys are lowered as
				// well. Keys in m that differ only in case collapse into one entry holding the
				// value met last in m's iteration.
				m.forEach(this::put);
			}
		};
	}

	/**
	 * Returns a TreeMap whose comparator only ever sees lowered keys, so ordering is over the
	 * lowercase forms. A null comparator means natural String ordering, and TreeMap then rejects a
	 * null key with NullPointerException.
	 */
	public static <T> TreeMap<String, T> newTreeMap(Comparator<String> comparator, Locale locale) {
		return new TreeMap<String, T>(comparator) {
			@Override
			public T get(Object k) {
				// A non-String argument is passed through to the comparator, which may throw
				// ClassCastException if it cannot compare it with String keys.
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				// Lowering runs before the comparator, which changes the order: with natural
				// ordering, "Beta" and "alpha" iterate as "alpha", "beta", whereas unlowered
				// "Beta" would sort first because 'B' is below 'a'.
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				// Lowers the key like the other removals; value is matched as given.
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public void putAll(Map<? extends String, ? extends T> m) {
				// Each entry goes through the overridden put, so keys are lowered and inserted one
				// at a time instead of through the inherited putAll.
				m.forEach(this::put);
			}
		};
	}

	/**
	 * Returns a LinkedHashMap with the same lowering. It uses insertion order of the lowered keys,
	 * and putting "FOO" after "foo" replaces the value in place without moving the entry to the
	 * end.
	 */
	public static <T> LinkedHashMap<String, T> newLinkedHashMap(int expected, float loadFactor, Locale locale) {
		return new LinkedHashMap<String, T>(expected, loadFactor) {
			@Override
			public T get(Object k) {
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				// Same null handling as the HashMap variant: null is stored as the null key
				// without lowering.
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				// The remapping function combines the old and new values; the key it applies to is
				// the lowered one.
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public void putAll(Map<? extends String, ? extends T> m) {
				// Routes entries through put so bulk copies keep both lowering and the iteration
				// order of m.
				m.forEach(this::put);
			}
		};
	}

	/**
	 * Returns a fastutil open-addressing hash map with the same lowering. Here expected is the
	 * number of entries the map should hold without rehashing, unlike HashMap's capacity argument,
	 * and as a reference map it compares values by identity rather than equals.
	 */
	public static <T> Object2ReferenceMap<String, T> newReferenceMap(int expected, float loadFactor, Locale locale) {
		return new Object2ReferenceOpenHashMap<String, T>(expected, loadFactor) {
			@Override
			public T get(Object k) {
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				// Because values are compared by reference, oldValue must be the same object as
				// the stored value for the replacement to happen.
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T apply(String key) {
				// apply is the lookup used when the map is passed where a function is expected.
				// Lowering here keeps such lookups case-insensitive like get.
				return super.apply(key == null ? null : key.toLowerCase(locale));
			}
		};
	}

	/**
	 * Linked variant of the reference map: entries keep the insertion order of their lowered keys,
	 * with the same lowering and apply override.
	 */
	public static <T> Object2ReferenceMap<String, T> newReferenceLinkedMap(int expected, float loadFactor, Locale locale) {
		return new Object2ReferenceLinkedOpenHashMap<String, T>(expected, loadFactor) {
			@Override
			public T get(Object k) {
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T apply(String key) {
				// Lowers the key like get, so functional-style lookups also ignore case.
				return super.apply(key == null ? null : key.toLowerCase(locale));
			}
		};
	}

	/**
	 * Object-valued fastutil map with the same lowering as the reference map, but values are
	 * compared with equals.
	 */
	public static <T> Object2ObjectMap<String, T> newObjectMap(int expected, float loadFactor, Locale locale) {
		return new Object2ObjectOpenHashMap<String, T>(expected, loadFactor) {
			@Override
			public T get(Object k) {
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				// Key lowered, value compared with equals in this object-valued map.
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T apply(String key) {
				return super.apply(key == null ? null : key.toLowerCase(locale));
			}
		};
	}

	/**
	 * Linked object-valued map; iteration follows the insertion order of the lowered keys.
	 */
	public static <T> Object2ObjectMap<String, T> newObjectLinkedMap(int expected, float loadFactor, Locale locale) {
		return new Object2ObjectLinkedOpenHashMap<String, T>(expected, loadFactor) {
			@Override
			public T get(Object k) {
				return super.get(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T getOrDefault(Object key, T defaultValue) {
				return super.getOrDefault(key instanceof String ? ((String) key).toLowerCase(locale) : key, defaultValue);
			}

			@Override
			public T put(String s, T t) {
				return super.put(s == null ? null : s.toLowerCase(locale), t);
			}

			@Override
			public boolean replace(String key, T oldValue, T newValue) {
				return super.replace(key == null ? null : key.toLowerCase(locale), oldValue, newValue);
			}

			@Override
			public T replace(String key, T value) {
				return super.replace(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public T computeIfAbsent(String key, Function<? super String, ? extends T> mappingFunction) {
				return super.computeIfAbsent(key == null ? null : key.toLowerCase(locale), mappingFunction);
			}

			@Override
			public T computeIfPresent(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.computeIfPresent(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T compute(String key, BiFunction<? super String, ? super T, ? extends T> remappingFunction) {
				return super.compute(key == null ? null : key.toLowerCase(locale), remappingFunction);
			}

			@Override
			public T merge(String key, T value, BiFunction<? super T, ? super T, ? extends T> remappingFunction) {
				return super.merge(key == null ? null : key.toLowerCase(locale), value, remappingFunction);
			}

			@Override
			public T putIfAbsent(String key, T value) {
				return super.putIfAbsent(key == null ? null : key.toLowerCase(locale), value);
			}

			@Override
			public boolean remove(Object key, Object value) {
				return super.remove(key instanceof String ? ((String) key).toLowerCase(locale) : key, value);
			}

			@Override
			public T remove(Object k) {
				return super.remove(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public boolean containsKey(Object k) {
				return super.containsKey(k instanceof String ? ((String) k).toLowerCase(locale) : k);
			}

			@Override
			public T apply(String key) {
				// Keeps apply consistent with get so both reach the same lowered key.
				return super.apply(key == null ? null : key.toLowerCase(locale));
			}
		};
	}

	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------
	// ------------------------  DEFAULT LOCALE METHODS ------------------------
	// -------------------------------------------------------------------------
	// -------------------------------------------------------------------------

	public static <T> HashMap<String, T> newHashMap(int expected, float loadFactor) {
		// Uses DEFAULT, the locale captured at class load, not the default current at call time.
		return newHashMap(expected, loadFactor, DEFAULT);
	}

	public static <T> TreeMap<String, T> newTreeMap(Comparator<String> comparator) {
		return newTreeMap(comparator, DEFAULT);
	}

	public static <T> TreeMap<String, T> newTreeMap() {
		// Passing a null comparator selects natural String ordering of the lowered keys, so a null
		// key is rejected.
		return newTreeMap(null);
	}

	public static <T> LinkedHashMap<String, T> newLinkedHashMap(int expected, float loadFactor) {
		return newLinkedHashMap(expected, loadFactor, DEFAULT);
	}

	public static <T> Object2ReferenceMap<String, T> newReferenceMap(int expected, float loadFactor) {
		// Same default-locale shortcut as the other overloads, for the reference map.
		return newReferenceMap(expected, loadFactor, DEFAULT);
	}

	public static <T> Object2ReferenceMap<String, T> newReferenceLinkedMap(int expected, float loadFactor) {
		return newReferenceLinkedMap(expected, loadFactor, DEFAULT);
	}

	public static <T> Object2ObjectMap<String, T> newObjectMap(int expected, float loadFactor) {
		return newObjectMap(expected, loadFactor, DEFAULT);
	}

	public static <T> Object2ObjectMap<String, T> newObjectLinkedMap(int expected, float loadFactor) {
		return newObjectLinkedMap(expected, loadFactor, DEFAULT);
	}

	private CaseInsensitiveMaps() {
		// Throwing here means even reflective construction fails, so the class is reachable only
		// through its static factories.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
