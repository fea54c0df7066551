/*
 * Samples heap use, the total GC count and per-thread allocated bytes every pollingRate
 * milliseconds, in a loop that run() drives until stop() or an interrupt. A poll with no
 * collection and a non-decreasing heap estimates bytes per second from heap growth; otherwise it
 * falls back to the growth of the summed per-thread counters. Each poll also records the id of the
 * top-allocating thread, which getExpensiveThread() resolves to a Thread lazily and caches.
 */
package dev.welsario.feder.management;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.util.List;

/**
 * Polls allocation rate and the thread that allocated the most.
 */
public final class AllocationRate implements Runnable {
	private final MemoryMXBean memoryMXBean;
	private final com.sun.management.ThreadMXBean threadMXBean;
	private final List<GarbageCollectorMXBean> gcBeans;
	private final long pollingRate;

	private long allocationRate;
	private long expensiveThreadId;
	private Thread expensiveThread;
	private volatile boolean shouldRun;

	/**
	 * @param pollingRate
	 * 		How many millis to wait until next task iteration.
	 */
	private AllocationRate(long pollingRate) {
		// -1 means no poll has recorded a thread yet; -2 marks an id whose thread could not be
		// found.
		expensiveThreadId = -1L;
		this.pollingRate = pollingRate;
		memoryMXBean = ManagementFactory.getMemoryMXBean();
		// The cast exposes getThreadAllocatedBytes, which the standard ThreadMXBean interface
		// lacks.
		threadMXBean = (com.sun.management.ThreadMXBean) ManagementFactory.getThreadMXBean();
		gcBeans = ManagementFactory.getGarbageCollectorMXBeans();
	}

	@Override
	public void run() {
		long lastTime = 0L;
		long lastHeapUsage = -1L;
		long lastGcCounts = -1L;
		long lastThreadAllocated = -1L;

		shouldRun = true;
		try {
			while (shouldRun) {
				long time = System.currentTimeMillis();
				// Example: 2000 ms between polls gives 0.5, so 1,000,000 bytes of growth becomes a
				// rate of 500,000. On the first pass lastTime is 0, so the result is not used.
				double multiplier = 1000D / (time - lastTime);
				long heapUsage = usedHeap();
				long gcCounts = gcCounts();
				long deltaUsage = heapUsage - lastHeapUsage;
				long threadAllocated = allocatedByAllThreads();
				long deltaAllocated = threadAllocated - lastThreadAllocated;
				if (lastTime != 0L) {
					// A collection between polls, or a shrinking heap, makes heap growth
					// unreliable, so the thread counters are used instead.
					if (gcCounts == lastGcCounts && deltaUsage >= 0L) {
						allocationRate = Math.round(deltaUsage * multiplier);
					} else {
						// The OR is negative if any value is, such as the -1 start value or a
						// drop, and then the previous rate is kept.
						if ((threadAllocated | lastThreadAllocated | deltaAllocated) >= 0L) {
							allocationRate = Math.round(deltaAllocated * multiplier);
						}
					}
				}
				// An interrupt during the sleep ends the loop through the catch below.
				Thread.sleep(pollingRate);
				lastTime = time;
				lastHeapUsage = heapUsage;
				lastGcCounts = gcCounts;
				lastThreadAllocated = threadAllocated;
			}
		} catch (InterruptedException ignored) {
		}
	}

	/**
	 * @return Current allocation rate of the JVM.
	 */
	public long getAllocationRate() {
		return allocationRate;
	}

	/**
	 * Returns the thread that allocated the most bytes at the last poll.
	 *
	 * @return Expensive thread, or {@code null} if it is unknown or no longer alive.
	 */
	public synchronized Thread getExpensiveThread() {
		long expensiveThreadId = this.expensiveThreadId;
		if (expensiveThreadId == -1L) return null;
		Thread expensiveThread = this.expensiveThread;
		if (expensiveThread == null) {
			// -2 means an earlier search failed, so threads are not scanned again until a poll
			// records a new id.
			if (expensiveThreadId == -2L) return null;
			for (Thread t : Threads.getAllThreads()) {
				if (expensiveThreadId == t.getId()) {
					expensiveThread = t;
					break;
				}
			}
			if (expensiveThread == null) {
				this.expensiveThreadId = -2L;
			}
			this.expensiveThread = expensiveThread;
			return expensiveThread;
		}
		return expensiveThread;
	}

	/**
	 * Stops memory watcher.
	 */
	public void stop() {
		shouldRun = false;
	}

	/**
	 * Default value of {@link #pollingRate}.
	 */
	private static final long DEFAULT_POLLING_RATE = 2000L;

	public static AllocationRate create(long pollingRate) {
		return new AllocationRate(pollingRate);
	}

	public static AllocationRate create() {
		return create(DEFAULT_POLLING_RATE);
	}

	private long usedHeap() {
		return memoryMXBean.getHeapMemoryUsage().getUsed();
	}

	private long gcCounts() {
		long total = 0L;
		List<GarbageCollectorMXBean> gcBeans = this.gcBeans;
		for (int i = 0, j = gcBeans.size(); i < j; i++) {
			total += gcBeans.get(i).getCollectionCount();
		}
		return total;
	}

	/**
	 * Shares the lock on this with getExpensiveThread, so the id and the cached thread change
	 * together.
	 */
	private synchronized long allocatedByAllThreads() {
		com.sun.management.ThreadMXBean threadMXBean = this.threadMXBean;
		long[] ids = threadMXBean.getAllThreadIds();
		long[] allocatedBytes = threadMXBean.getThreadAllocatedBytes(ids);
		long result = 0L;
		long max = Long.MIN_VALUE;
		long tid = 0L;
		for (int i = 0, j = allocatedBytes.length; i < j; i++) {
			long bytes = allocatedBytes[i];
			result += bytes;
			// Strict comparison keeps the first thread on a tie.
			if (bytes > max) {
				max = bytes;
				tid = ids[i];
			}
		}
		// The cached thread is cleared only when the top id changes, so a new search happens just
		// then.
		if (expensiveThreadId != tid) {
			expensiveThreadId = tid;
			expensiveThread = null;
		}
		return result;
	}
}
