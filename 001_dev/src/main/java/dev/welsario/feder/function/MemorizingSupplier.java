package dev.welsario.feder.function;

import java.util.function.Supplier;

/**
 * Supplier delegate that acts as lazy-loader for a given {@link #supplier}.
 *
 * @param <T>
 * 		Value type.
 */
public class MemorizingSupplier<T> implements Supplier<T> {
	private volatile Supplier<T> supplier;
	private T value;

	/**
	 * @param supplier
	 * 		Something that acts as {@link Supplier#get()} for a single invocation
	 */
	public MemorizingSupplier(Supplier<T> supplier) {
		this.supplier = supplier;
	}

	/**
	 * @return Cached value.
	 */
	@Override
	public T get() {
		// Single volatile read. Null means the value is already stored, so the lock is skipped.
		Supplier<T> supplier = this.supplier;
		if (supplier != null) {
			synchronized (this) {
				// Re-read under the lock so that only one thread ever invokes the delegate.
				supplier = this.supplier;
				if (supplier != null) {
					T value = supplier.get();
					this.value = value;
					// Cleared only after the value is stored, so a reader that sees null also sees
					// the value, and a delegate that throws is tried again on the next call.
					this.supplier = null;
					return value;
				}
			}
		}
		return value;
	}
}
