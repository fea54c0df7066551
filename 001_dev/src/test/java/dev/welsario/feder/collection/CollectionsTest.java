/*
 * Tests the collection helpers from several packages: case-insensitive maps, pooled lists and sets
 * handed back through recycle, filtering, cycling and chaining iterators, a singly linked list, an
 * int range set and array searches. Each result is compared with java.util collections or with
 * exact values.
 */
package dev.welsario.feder.collection;

import dev.welsario.feder.CaseInsensitiveMaps;
import dev.welsario.feder.CompactPreconditions;
import dev.welsario.feder.Objects;
import dev.welsario.feder.RecyclableArrayList;
import dev.welsario.feder.RecyclableHashSet;
import dev.welsario.feder.array.CompactArrays;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

class CollectionsTest {

	/**
	 * Collects whatever the iterator still has into an ArrayList, so whole sequences can be
	 * compared with List.of.
	 */
	private static <T> List<T> drain(Iterator<T> iterator) {
		List<T> list = new ArrayList<>();
		iterator.forEachRemaining(list::add);
		return list;
	}

	@Test
	void caseInsensitiveMaps() {
		Map<String, Integer> hash = CaseInsensitiveMaps.newHashMap(16, .75f, Locale.ROOT);
		hash.put("Key", 1);
		assertEquals(1, hash.get("KEY"));
		// The key is stored lower-cased, so keySet shows "key" rather than the "Key" that was put.
		assertEquals(Set.of("key"), hash.keySet());
		Map<String, Integer> tree = CaseInsensitiveMaps.newTreeMap();
		tree.put("b", 1);
		tree.put("A", 2);
		// Keys are lower-cased before sorting, which gives {a=2, b=1}.
		assertEquals("{a=2, b=1}", tree.toString());

		Map<String, Integer> source = new TreeMap<>(Map.of("ABC", 1));
		for (Map<String, Integer> map : List.of(CaseInsensitiveMaps.<Integer>newHashMap(16, .75f, Locale.ROOT),
				CaseInsensitiveMaps.<Integer>newLinkedHashMap(16, .75f, Locale.ROOT), CaseInsensitiveMaps.<Integer>newTreeMap())) {
			// putAll must lower-case the source's "ABC" in every map kind, and the superclass name
			// in the message shows which kind failed.
			map.putAll(source);
			assertEquals(1, map.get("abc"), map.getClass().getSuperclass().getSimpleName());
		}
	}

	@Test
	void pooledListAndSet() {
		// The duplicate "a" is stored once, so the size is 2; sizeAndRecycle returns the size
		// before recycling.
		assertEquals(2, RecyclableHashSet.newInstance(new String[]{"a", "b", "a"}).sizeAndRecycle());
		// Twelve adds into a set sized for 10 force it to grow, and the timeout turns a hang
		// during growth into a failure.
		RecyclableHashSet<Integer> set = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			RecyclableHashSet<Integer> s = RecyclableHashSet.newInstance(10);
			for (int i = 0; i < 12; i++) {
				s.add(i);
			}
			return s;
		});
		assertEquals(12, set.sizeAndRecycle());

		String[] callers = {"x", "y"};
		// Building a list from callers and recycling it must leave callers unchanged, as the final
		// assertion checks.
		RecyclableArrayList.newInstance(callers).recycle();
		RecyclableArrayList<Object> list = RecyclableArrayList.newInstance(ObjectArrayList.of("z"));
		assertEquals(List.of("z"), list);
		list.recycle();
		// A method reference to iterator serves as the Iterable here, so the list fills from that
		// iterator.
		list = RecyclableArrayList.newInstance(List.<Object>of(1, 2, 3)::iterator);
		assertEquals(List.of(1, 2, 3), list);
		// getAndRecycle returns the element at index 2, which is 3.
		assertEquals(3, list.getAndRecycle(2));
		assertArrayEquals(new String[]{"x", "y"}, callers);
	}

	@Test
	void arrayAndListIterators() {
		Integer[] numbers = {1, 2, 3, 4};
		// The filter keeps the even numbers among the first 4 elements.
		assertEquals(List.of(2, 4), drain(new ArrayFilteringIterator<>(numbers, 4, i -> i % 2 == 0)));
		// Only String elements pass, so the Integer and the null are skipped.
		assertEquals(List.of("a", "b"), drain(new ArrayInstanceFilteringIterator<>(new Object[]{1, "a", null, "b"}, 4, String.class)));
		assertEquals(List.of("a", "b"), drain(new ListNonNullFilteringIterator<>(Arrays.asList("a", null, "b"), 3)));
		// With length 2, only "a" and "b" take part in the cycle, so the third next wraps back to
		// "a" and "c" is never returned.
		ArrayCycledIterator<String> cycled = new ArrayCycledIterator<>(new String[]{"a", "b", "c"}, 2);
		assertEquals(List.of("a", "b", "a"), List.of(cycled.next(), cycled.next(), cycled.next()));
		assertEquals(List.of(1, 2, 3), drain(new BiIterator<>(List.of(1).iterator(), List.of(2, 3).iterator())));
		assertEquals(List.of(1, 2), drain(new NonNullFilteringIterator<>(Arrays.asList(1, null, 2).iterator())));
		assertEquals(List.of("a", "b"), drain(RecyclableArrayReadOnlyIterator.get(new String[]{"a", "b"})));
		// The empty middle iterator is skipped without ending the chain.
		assertEquals(List.of(1, 2, 3), drain(new ChainingIterator<>(List.of(List.of(1).iterator(), List.<Integer>of().iterator(), List.of(2, 3).iterator()).iterator())));
	}

	@Test
	void iteratorRemoveDropsLastReturned() {
		String[] array = {"a", "b", "c"};
		Iterator<String> arrayIterator = new ArrayIterator<>(array, 3);
		assertEquals("a", arrayIterator.next());
		// Removing "a" shifts the rest left and clears the freed last slot, giving {b, c, null},
		// while the iterator still returns "b" then "c".
		arrayIterator.remove();
		assertEquals(List.of("b", "c"), drain(arrayIterator));
		assertArrayEquals(new String[]{"b", "c", null}, array);

		List<Integer> list = new ArrayList<>(List.of(1, 2, 3, 4));
		Iterator<Integer> listIterator = new ListFilteringIterator<>(list, 4, i -> i > 1);
		assertTrue(listIterator.hasNext());
		assertEquals(2, listIterator.next());
		// remove drops 2, the last value returned, from the backing list. 1 stays because it was
		// only filtered out.
		listIterator.remove();
		assertEquals(List.of(3, 4), drain(listIterator));
		assertEquals(List.of(1, 3, 4), list);

		List<Integer> first = new ArrayList<>(List.of(1));
		Iterator<Integer> chained = new ChainingIterator<>(List.of(first.iterator(), new ArrayList<>(List.of(2)).iterator()).iterator());
		assertEquals(1, chained.next());
		// The chain removes through the iterator that returned 1, so the first list ends up empty.
		chained.remove();
		assertEquals(List.of(2), drain(chained));
		assertEquals(List.of(), first);
	}

	@Test
	void singlyLinkedList() {
		// Trace: a, b, c; inserting x at index 1 gives a, x, b, c; removing c gives a, x, b;
		// adding d gives a, x, b, d.
		LinkedList<String> list = new LinkedList<>(List.of("a", "b", "c"));
		list.add(1, "x");
		list.remove("c");
		list.add("d");
		assertEquals(List.of("a", "x", "b", "d"), list);
		assertEquals("{a -> x -> b -> d}", list.dump());

		Iterator<String> iterator = list.iterator();
		iterator.next();
		iterator.next();
		// This removes x, the last value returned, which leaves a, b, d, and iteration continues
		// at b.
		iterator.remove();
		assertEquals("b", iterator.next());
		assertEquals("d", iterator.next());
		// This removes d, the last node; the following add shows that appending still works after
		// the tail was removed.
		iterator.remove();
		list.add("e");
		assertEquals(List.of("a", "b", "e"), list);
		assertEquals("{a -> b -> e}", list.dump());
		list.verify();

		LinkedList<Integer> numbers = new LinkedList<>(List.of(1, 2, 3, 4));
		// removeIf drops 2 and 4, and 5 is then appended after 3.
		numbers.removeIf(i -> i % 2 == 0);
		numbers.add(5);
		assertEquals("{1 -> 3 -> 5}", numbers.dump());
		// verify also runs on a list with two equal adjacent values.
		new LinkedList<>(List.of("a", "a")).verify();
	}

	@Test
	void intRangeSet() {
		IntRangeSet set = new IntRangeSet(3, 6);
		assertEquals(4, set.size());
		assertTrue(set.contains(6));
		assertFalse(set.contains(7));
		assertArrayEquals(new int[]{3, 4, 5, 6}, set.toIntArray());
		// Equality is checked in both directions against a plain Set of the same four ints.
		assertEquals(Set.of(3, 4, 5, 6), set);
		assertEquals(set, Set.of(3, 4, 5, 6));
		// A set's hash code is the sum of its element hashes: 3 + 4 + 5 + 6 = 18.
		assertEquals(Set.of(3, 4, 5, 6).hashCode(), set.hashCode());
		assertNotEquals(set, Set.of(4));
		// A List with the same elements is not equal, because a set is equal only to another set.
		assertNotEquals(set, List.of(3, 4, 5, 6));
		// The sizes match but one element is null, and the sets must still compare unequal.
		assertNotEquals(new IntRangeSet(1, 2), new HashSet<>(Arrays.asList(1, null)));
		Set<Integer> wide = new HashSet<>();
		for (int i = 0; i <= 65535; i++) {
			wide.add(i);
		}
		// Over 0 to 65535 the sum is 65535 × 65536 / 2 = 2147450880, which still fits in an int,
		// and it must match HashSet's own sum.
		assertEquals(wide.hashCode(), new IntRangeSet(0, 65535).hashCode());
	}

	@Test
	void arraySearchAndNullChecks() {
		// indexOf finds the first 2 at index 1, and lastIndexOf finds the last one at index 3.
		assertEquals(1, CompactArrays.indexOf(new int[]{1, 2, 3, 2}, 2));
		assertEquals(3, CompactArrays.lastIndexOf(new int[]{1, 2, 3, 2}, 2));
		// The subarray {2, 3} starts at index 1.
		assertEquals(1, CompactArrays.indexOf(new byte[]{1, 2, 3}, new byte[]{2, 3}));
		assertThrows(NullPointerException.class, () -> CompactPreconditions.checkNotNullElements(new Object[]{1, null}));
		assertEquals("b", Objects.firstNotNull(null, "b"));
		// firstNotNull returns the first non-null argument and throws NullPointerException when
		// every argument is null.
		assertThrows(NullPointerException.class, () -> Objects.firstNotNull(null, null));
	}
}
