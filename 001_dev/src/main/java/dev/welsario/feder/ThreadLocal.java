package dev.welsario.feder;

/**
 * Variable that is restricted to a single thread.
 *
 * @param <T>
 * 		Type.
 */
public interface ThreadLocal<T> {

	/**
	 * @return Value of this thread-local variable in the current thread or {@code null}
	 * if was not set.
	 */
	T get();

	/**
	 * Sets value of this thread local in the current thread.
	 *
	 * @param value
	 * 		Value.
	 */
	void set(T value);

	/**
	 * Removes value of this thread local in the current thread.
	 */
	void remove();

	/**
	 * Gets value of this thread local in the current thread and sets the new one.
	 *
	 * @param value
	 * 		New value.
	 *
	 * @return Previous value.
	 */
	default T getAndSet(T value) {
		// The value is read before set, so the returned value is exactly the one being replaced.
		T previous = get();
		set(value);
		return previous;
	}
}
