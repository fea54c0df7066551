package dev.welsario.feder;

/**
 * Represents object that can be recycled.
 *
 * @see RecyclableArrayList
 * @see RecyclableHashSet
 */
public interface Recyclable {

	/**
	 * Recycles this object.
	 */
	void recycle();
}
