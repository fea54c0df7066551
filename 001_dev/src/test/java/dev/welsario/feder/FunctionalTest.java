/*
 * Unit tests for the functional helpers. Each test feeds small inputs to one helper and asserts
 * exact results. Two tests start extra threads to check shared and per-thread state.
 */
package dev.welsario.feder;

import dev.welsario.feder.function.Functions;
import dev.welsario.feder.function.Suppliers;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class FunctionalTest {

	@Test
	void reflectionHelpers() {
		// TimeUnit has seven constants, and index 2 in declaration order is MILLISECONDS.
		assertEquals(7, ReflectUtil.getEnumConstants(TimeUnit.class).length);
		assertEquals(TimeUnit.MILLISECONDS, ReflectUtil.getEnumConstant(TimeUnit.class, 2));
		assertEquals(new ArrayList<>(), ReflectUtil.createSupplier(ArrayList.class).get());
		// The function is expected to turn "ab" into a StringBuilder holding "ab".
		assertEquals("ab", ReflectUtil.createFunction(String.class, StringBuilder.class).apply("ab").toString());
	}

	@Test
	void comparatorsChain() {
		List<String> list = Arrays.asList("bb", "a", "ab", "c");
		// Length sorts first and natural order breaks ties, so "a" and "c" (length 1) come before
		// "ab" and "bb" (length 2).
		list.sort(Comparators.of(Comparator.comparingInt(String::length), Comparators.natural()));
		assertEquals(List.of("a", "c", "ab", "bb"), list);
	}

	@Test
	void resultCombinators() {
		assertEquals(6, Result.<Integer, String>success(2).map(x -> x * 3).unwrap());
		Result<Integer, String> error = Result.error("e");
		assertEquals(5, error.unwrapOr(5));
		// mapOr ignores the mapper on an error and yields a Result that unwraps to the default 9,
		// while unwrap on the error itself throws.
		assertEquals(9, error.mapOr(9, x -> x * 3).unwrap());
		assertEquals("e", error.unwrapError());
		assertThrows(IllegalStateException.class, error::unwrap);
	}

	@Test
	void recursionIsDepthFirst() {
		// Children of n are 2n and 2n+1 while n < 4, so 4 to 7 are leaves, and a pre-order walk
		// visits 1, 2, 4, 5, 3, 6, 7.
		Stream<Integer> tree = Recursion.recurse(Integer.valueOf(1), n -> n < 4 ? Stream.of(2 * n, 2 * n + 1) : Stream.empty());
		assertEquals(List.of(1, 2, 4, 5, 3, 6, 7), tree.collect(Collectors.toList()));
		// The int variant follows a single chain, 1 then 2 then 3, and stops once n reaches 3.
		assertArrayEquals(new int[]{1, 2, 3}, Recursion.recurse(1, (int n) -> n < 3 ? IntStream.of(n + 1) : IntStream.empty()).toArray());
	}

	@Test
	void suppliersAndFunctions() {
		AtomicInteger calls = new AtomicInteger();
		// Two gets run the delegate once, so calls stays at 1.
		Supplier<Integer> memorized = Suppliers.memorize(calls::incrementAndGet);
		assertEquals(1, memorized.get());
		assertEquals(1, memorized.get());
		assertEquals(1, calls.get());
		// calls is 1 here, so the first try raises it to 2 and throws. The failure is not cached,
		// and the retry raises calls to 3 and returns 3.
		Supplier<Integer> retried = Suppliers.memorize(() -> {
			if (calls.incrementAndGet() == 2) {
				throw new IllegalStateException("first try");
			}
			return calls.get();
		});
		assertThrows(IllegalStateException.class, retried::get);
		assertEquals(3, retried.get());
		IOException io = new IOException("io");
		// The checked IOException passes through get as the very same instance, not wrapped.
		assertSame(io, assertThrows(IOException.class, () -> Suppliers.toSupplier(() -> {
			throw io;
		}).get()));
		assertEquals("dflt", Functions.toStringFunction("dflt").apply(null));
		// compose applies its second function first: 123 becomes "x123", whose length is 4.
		assertEquals(4, Functions.compose(String::length, (Integer i) -> "x" + i).apply(123));
		assertEquals("v", Functions.forMap(java.util.Map.of("k", "v")).apply("k"));
	}

	@Test
	void memorizedValueWaitsForTheDelegate() throws InterruptedException {
		// entered signals that the first thread is inside the delegate, and release holds it there
		// until the test lets it finish.
		CountDownLatch entered = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		Supplier<String> memorized = Suppliers.memorize(() -> {
			entered.countDown();
			// assertDoesNotThrow wraps await because a Supplier lambda cannot throw the checked
			// InterruptedException.
			assertDoesNotThrow(() -> release.await());
			return "value";
		});
		Thread first = new Thread(memorized::get);
		first.start();
		entered.await();
		AtomicReference<String> seen = new AtomicReference<>();
		Thread second = new Thread(() -> seen.set(memorized.get()));
		second.start();
		// The bounded join gives the second thread up to 200 ms to call get while the first is
		// still blocked. The test then asserts only that the second thread ends up with "value".
		second.join(200);
		release.countDown();
		first.join();
		second.join();
		assertEquals("value", seen.get());
	}

	@Test
	void threadLocalsKeepPerThreadValues() throws InterruptedException {
		// getAndSet returns the previous value 5 and stores 7 for the current thread only.
		ThreadLocal<Integer> local = ThreadLocals.withInitial(5);
		assertEquals(5, local.getAndSet(7));
		assertEquals(7, local.get());
		AtomicInteger other = new AtomicInteger();
		// A new thread starts from the initial 5, not the 7 set above.
		Thread thread = new Thread(() -> other.set(local.get()));
		thread.start();
		thread.join();
		assertEquals(5, other.get());
		// The supplier reads the calling thread's value, so it sees 7.
		assertEquals(7, Suppliers.threadLocal(local).get());
	}

	/**
	 * Both the field initializer and the constructor set x, so a value of 0 shows that neither
	 * ran.
	 */
	static class Foo {
		int x = 42;

		Foo() {
			x = 99;
		}
	}

	@Test
	void allocatesWithoutConstructor() {
		// Allocation skips the initializer and the constructor, which leaves the default 0.
		assertEquals(0, UnsafeAllocator.tryAllocate(Foo.class).x);
		// An abstract class cannot be allocated, and the failure arrives as an AssertionError
		// whose cause is an InstantiationException.
		AssertionError error = assertThrows(AssertionError.class, () -> UnsafeAllocator.tryAllocate(AbstractList.class));
		assertTrue(error.getCause() instanceof InstantiationException);
	}
}
