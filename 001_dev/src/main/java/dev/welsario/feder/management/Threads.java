package dev.welsario.feder.management;

import dev.welsario.feder.LookupUtil;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Threading utilities.
 */
public final class Threads {

	/**
	 * Source of all live threads.
	 */
	private interface ThreadList {
		Thread[] getAllThreads();
	}

	/**
	 * Implementation of {@link ThreadList} that is currently being used.
	 */
	private static final ThreadList ALL_THREADS;

	static {
		MethodHandles.Lookup lookup = LookupUtil.lookup();
		ThreadList threadList = null;
		try {
			// Thread.getThreads is not public; this needs a lookup with private access, and any
			// failure leaves threadList null.
			MethodHandle methodHandle = lookup.findStatic(Thread.class,
					"getThreads", MethodType.methodType(Thread[].class));
			// Probe the handle once; if it fails, the fallback below is used.
			Thread[] allThreads = (Thread[]) methodHandle.invokeExact();
			threadList = new ThreadList() {
				@Override
				public Thread[] getAllThreads() {
					try {
						return (Thread[]) methodHandle.invokeExact();
					} catch (Throwable t) {
						// Rethrows the handle's Throwable unchanged, without declaring or wrapping
						// it.
						throw sneakyThrow(t);
					}
				}

				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
					throw (T) thrown;
				}
			};
		} catch (Throwable ignored) {
		}
		// Fallback when the handle is unavailable. getAllStackTraces captures a stack per thread,
		// so each call costs more.
		if (threadList == null) {
			threadList = new ThreadList() {
				@Override
				public Thread[] getAllThreads() {
					// A snapshot; threads in it may have ended by the time it is used.
					return Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
				}
			};
		}
		ALL_THREADS = threadList;
	}

	/**
	 * @return All threads in the system.
	 */
	public static Thread[] getAllThreads() {
		return ALL_THREADS.getAllThreads();
	}

	/**
	 * @return Array of all IDs of all threads in the system.
	 */
	public static long[] getAllThreadIds() {
		Thread[] threads = getAllThreads();
		int j = threads.length;
		long[] ids = new long[j];
		// Fills from the last index down to 0; an empty array stays empty.
		while (j-- != 0) {
			ids[j] = threads[j].getId();
		}
		return ids;
	}

	private Threads() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
