/*
 * Yields each int from min through max in ascending order without boxing; the done flag, not a
 * comparison against max, marks the end.
 */
package dev.welsario.feder.collection;

import it.unimi.dsi.fastutil.ints.IntIterator;

import java.util.NoSuchElementException;

/**
 * Iterator over {@code min..max}, both inclusive, in ascending order.
 */
public final class IntRangeIterator implements IntIterator {
	private final int max;
	private int next;
	private boolean done;

	public IntRangeIterator(int min, int max) {
		this.max = max;
		this.next = min;
		// min greater than max gives an empty iterator, so (5, 3) yields nothing, while (4, 4)
		// yields only 4.
		this.done = min > max;
	}

	@Override
	public boolean hasNext() {
		return !done;
	}

	@Override
	public int nextInt() {
		// Calling nextInt after the last value throws, as the Iterator contract requires.
		if (done) {
			throw new NoSuchElementException();
		}
		int value = next;
		// Stops at max without incrementing past it, so max = Integer.MAX_VALUE does not overflow.
		if (value == max) {
			done = true;
		} else {
			next++;
		}
		return value;
	}
}
