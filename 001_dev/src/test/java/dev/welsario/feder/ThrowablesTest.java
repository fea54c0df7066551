/*
 * Tests exception helpers and thread and memory monitoring. The allocation test runs
 * AllocationRate on its own thread and allocates until a positive rate appears or five seconds
 * pass. It then interrupts the thread and joins it.
 */
package dev.welsario.feder;

import dev.welsario.feder.management.AllocationRate;
import dev.welsario.feder.management.Threads;
import dev.welsario.feder.throwable.Throwables;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ThrowablesTest {

	@Test
	void throwableUtilities() {
		IllegalStateException boom = new IllegalStateException("boom");
		StackTraceElement top = boom.getStackTrace()[0];
		// The expected format is the class name, " : ", the message, then " @ " and the top
		// frame's class and line number.
		assertEquals("java.lang.IllegalStateException : boom @ " + top.getClassName() + ':' + top.getLineNumber(), Throwables.format(boom));
		assertEquals(top, Throwables.getStackTrace(boom)[0]);
		// setMessage changes the message of an existing throwable in place.
		ThrowableUtil.setMessage(boom, "new");
		assertEquals("new", boom.getMessage());
		IOException root = new IOException("root");
		RuntimeException wrapper = new RuntimeException(root);
		assertSame(root, Throwables.getRootCause(wrapper));
		// The chain runs from the outer throwable to its root cause.
		assertEquals(List.of(wrapper, root), Throwables.getCausalChain(wrapper));
		assertTrue(Throwables.toString(wrapper).contains("Caused by: java.io.IOException: root"));
		assertEquals("QuietException : q", ThrowableUtil.exception(new QuietException("q")));
		// throwException rethrows the checked IOException unchanged, so assertThrows receives the
		// same instance.
		assertSame(root, assertThrows(IOException.class, () -> Throwables.throwException(root)));
	}

	@Test
	void threadListingAndAllocationRate() throws InterruptedException {
		assertTrue(Arrays.asList(Threads.getAllThreads()).contains(Thread.currentThread()));
		long id = Thread.currentThread().getId();
		assertTrue(Arrays.stream(Threads.getAllThreadIds()).anyMatch(i -> i == id));

		AllocationRate rate = AllocationRate.create(10L);
		// Before run starts, the rate reads 0 and no expensive thread is known.
		assertEquals(0L, rate.getAllocationRate());
		assertNull(rate.getExpensiveThread());
		Thread watcher = new Thread(rate);
		watcher.start();
		long deadline = System.currentTimeMillis() + 5000L;
		Object sink = null;
		// Each pass allocates 64 KiB and keeps it in sink. The deadline ends the loop after five
		// seconds if no rate appears.
		while (rate.getAllocationRate() <= 0L && System.currentTimeMillis() < deadline) {
			sink = new byte[64 * 1024];
		}
		watcher.interrupt();
		// join has no timeout, so the test finishes only if run ends after the interrupt.
		watcher.join();
		assertNotNull(sink);
		assertTrue(rate.getAllocationRate() > 0L);
	}
}
