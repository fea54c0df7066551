/*
 * Keeps elements in a singly linked chain of Node objects that runs from head to last, with size
 * counting the nodes; every mutator must keep these three fields consistent. Indexed access walks
 * from head, so get, set and indexed add or remove take time proportional to the index. Itr
 * reaches into head, last, size and unlinkHead to remove elements during iteration, and Splitter
 * walks the same chain for streams. dump renders the chain as text, and verify checks it for
 * cycles and a size mismatch.
 */
package dev.welsario.feder.collection;

import dev.welsario.feder.array.EmptyArrays;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public final class LinkedList<E> extends AbstractList<E> implements List<E> {
	Node<E> head;
	Node<E> last;
	private int size;

	public LinkedList() {
	}

	public LinkedList(Collection<? extends E> c) {
		addAll(c);
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public E get(int index) {
		// Indices are not range-checked: an index of size or more makes the walk from head reach a
		// null node and throw NullPointerException.
		return node(index).item;
	}

	@Override
	public boolean remove(Object o) {
		// Removes only the first item that is equal under Objects.equals. prev is tracked because
		// a singly linked node cannot reach its predecessor.
		Node<E> node = head;
		Node<E> prev = null;
		while (node != null) {
			if (Objects.equals(o, node.item)) {
				// When the head is removed and it was the only node, last is cleared as well, so
				// an empty list has both ends null.
				if (prev == null) {
					Node<E> next = node.next;
					if (next == null) {
						head = last = null;
					} else {
						head = next;
					}
					size--;
					return true;
				}
				// Removing the tail moves last back to its predecessor, so that linkLast still
				// appends at the real end.
				if (node == last) {
					last = prev;
				}
				prev.next = node.next;
				size--;
				return true;
			}
			prev = node;
			node = node.next;
		}
		return false;
	}

	@Override
	public E remove(int index) {
		// Index 0 has no predecessor, and nodeBefore needs an index of at least 1.
		if (index == 0) {
			return unlinkHead();
		}
		// nodeBefore(index) returns the node at index - 1; for index 2 it steps once from head.
		Node<E> node = nodeBefore(index);
		Node<E> target = node.next;
		Node<E> next = target.next;
		if (target == last) {
			last = node;
		}
		node.next = next;
		size--;
		return target.item;
	}

	@Override
	public void add(int index, E element) {
		Node<E> node = new Node<>(element);
		// Appending through linkLast also covers the empty list, where index 0 equals size.
		if (index == size) {
			linkLast(element);
			return;
		}
		if (index == 0) {
			Node<E> head = this.head;
			this.head = node;
			node.next = head;
			if (last == null) {
				// list was empty
				last = head == null ? node : head;
			}
			size++;
			return;
		}
		// For an index inside the list the new node always gets a successor, so last does not
		// change.
		Node<E> before = nodeBefore(index);
		Node<E> next = before.next;
		before.next = node;
		node.next = next;
		size++;
	}

	@Override
	public boolean add(E e) {
		linkLast(e);
		return true;
	}

	@Override
	public E set(int index, E element) {
		Node<E> node = node(index);
		E prev = node.item;
		node.item = element;
		return prev;
	}

	@Override
	public int indexOf(Object o) {
		int i = 0;
		Node<E> node = head;
		while (node != null) {
			if (Objects.equals(o, node.item)) {
				return i;
			}
			i++;
			node = node.next;
		}
		return -1;
	}

	@Override
	public Iterator<E> iterator() {
		return new Itr<>(this);
	}

	@Override
	public boolean contains(Object o) {
		Node<E> node = head;
		while (node != null) {
			if (Objects.equals(o, node.item)) {
				return true;
			}
			node = node.next;
		}
		return false;
	}

	@Override
	public boolean removeIf(Predicate<? super E> filter) {
		// Unlinks every matching node in one pass. prev advances only past kept nodes, so it
		// always names the last kept node and becomes the new last if the tail is removed. For [1,
		// 2, 3] with an even filter, node 1 is linked to node 3, i ends at 1, and size drops from
		// 3 to 2.
		Node<E> node = head;
		Node<E> prev = null;
		int i = 0;
		while (node != null) {
			if (filter.test(node.item)) {
				Node<E> next = node.next;
				if (prev == null) {
					head = next;
				} else {
					prev.next = next;
				}
				if (node == last) {
					last = prev;
				}
				i++;
			} else {
				prev = node;
			}
			// An unlinked node still holds its own next reference, so the walk continues past it.
			node = node.next;
		}
		size -= i;
		return i != 0;
	}

	@Override
	public void forEach(Consumer<? super E> action) {
		Node<E> node = head;
		while (node != null) {
			action.accept(node.item);
			node = node.next;
		}
	}

	@Override
	public boolean isEmpty() {
		// Tests head instead of size; the two agree as long as every mutator keeps them in step.
		return head == null;
	}

	@Override
	public void replaceAll(UnaryOperator<E> operator) {
		Node<E> node = head;
		while (node != null) {
			node.item = operator.apply(node.item);
			node = node.next;
		}
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		if (c.isEmpty()) {
			return true;
		}
		// Each element costs a full indexOf walk, so the check takes time proportional to the
		// product of both sizes.
		for (Object o : c) {
			if (indexOf(o) == -1) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void sort(Comparator<? super E> c) {
		// Sorts a copy with Arrays.sort, which is stable for objects and uses natural ordering
		// when c is null. The items are then written back into the existing nodes in order, so the
		// links themselves never change.
		Object[] a = toArray();
		if (a.length == 0) {
			return;
		}
		Arrays.sort(a, (Comparator<Object>) c);
		Node<E> node = head;
		int i = 0;
		while (node != null) {
			node.item = (E) a[i++];
			node = node.next;
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		// Returns false without touching the list when c has no elements.
		if (c.isEmpty()) {
			return false;
		}
		Iterator<? extends E> iterator = c.iterator();
		if (!iterator.hasNext()) {
			return false;
		}
		Node<E> last = this.last;
		int i = 0;
		// On an empty list the first element becomes both head and last, so the loop below always
		// has a node to link from.
		if (last == null) {
			Node<E> node = new Node<>(iterator.next());
			head = node;
			last = node;
			i++;
		}
		while (iterator.hasNext()) {
			Node<E> node = new Node<>(iterator.next());
			last.next = node;
			last = node;
			i++;
		}
		// last is tracked in a local and written back once after the loop; size grows by the
		// number of appended nodes.
		this.last = last;
		size += i;
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		// Inserting at the end is the same as appending.
		if (index == size) {
			return addAll(c);
		}
		if (c.isEmpty()) {
			return false;
		}
		Iterator<? extends E> iterator = c.iterator();
		if (!iterator.hasNext()) {
			return false;
		}
		// Builds the new elements as a detached chain first, from head through node, counting them
		// in i. The whole chain is then spliced in with one step.
		Node<E> head = new Node<>(iterator.next());
		Node<E> node = head;
		int i = 1;
		while (iterator.hasNext()) {
			Node<E> next = new Node<>(iterator.next());
			node.next = next;
			node = next;
			i++;
		}
		if (index == 0) {
			// The old chain is hung after the tail of the new one.
			Node<E> prev = this.head;
			this.head = head;
			if (prev != null) {
				node.next = prev;
			}
			if (this.last == null) {
				last = node;
			}
		} else if (index == size) {
			Node<E> last = this.last;
			last.next = head;
			this.last = node;
		} else {
			// Links before to the new chain's head and the new chain's tail to the node that used
			// to follow before.
			Node<E> before = nodeBefore(index);
			Node<E> next = before.next;
			before.next = head;
			node.next = next;
		}
		size += i;
		return true;
	}

	@Override
	public Spliterator<E> spliterator() {
		return new Splitter<>(this);
	}

	@Override
	public Object[] toArray() {
		int size = this.size;
		if (size == 0) {
			// Returns the shared EmptyArrays.OBJECT array instead of allocating one when the list
			// is empty.
			return EmptyArrays.OBJECT;
		}
		Object[] array = new Object[size];
		Node<E> node = head;
		int i = 0;
		while (node != null) {
			array[i++] = node.item;
			node = node.next;
		}
		return array;
	}

	@Override
	public void clear() {
		// Dropping both ends makes the whole chain unreachable, so the nodes are not unlinked one
		// by one.
		head = last = null;
		size = 0;
	}

	private Node<E> nodeBefore(int before) {
		Node<E> node = head;
		// The pre-decrement stops one step early, returning the node at before - 1. It requires
		// before >= 1, because 0 would wrap around.
		while (--before != 0) {
			node = node.next;
		}
		return node;
	}

	private Node<E> node(int index) {
		Node<E> node = head;
		// Takes index steps from head, so node(0) is head itself.
		while (index-- != 0) {
			node = node.next;
		}
		return node;
	}

	private void linkLast(E e) {
		Node<E> node = new Node<>(e);
		Node<E> last = this.last;
		// An empty list has last == null, and in that case the new node becomes both head and
		// last.
		if (last == null) {
			this.last = node;
			head = node;
		} else {
			last.next = node;
			this.last = node;
		}
		size++;
	}

	/**
	 * Package-private so that Itr can remove the head. The list must not be empty; head == last
	 * means the single remaining node goes and both ends become null.
	 */
	E unlinkHead() {
		Node<E> head = this.head;
		if (head == last) {
			this.head = last = null;
		} else {
			this.head = head.next;
		}
		size--;
		return head.item;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof LinkedList<?>) {
			// Directly compare nodes
			// We've implemented #equals on Node class.
			LinkedList<?> list = (LinkedList<?>) o;
			int size = this.size;
			if (size != list.size) {
				return false;
			}
			Node<E> node = head;
			Node<?> that = list.head;
			// The sizes match, so counting down size steps never runs past either tail.
			while (size-- != 0) {
				if (!node.equals(that)) {
					return false;
				}
				node = node.next;
				that = that.next;
			}
			return true;
		}
		// Any other object goes through AbstractList.equals, which compares it as a List, element
		// by element.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Follows the List.hashCode formula, and Node.hashCode is the item's hash, so an equal
		// List of another class hashes the same. For [a] the result is 31 + a.hashCode().
		int hashCode = 1;
		Node<E> node = head;
		while (node != null) {
			hashCode = 31 * hashCode + node.hashCode();
			node = node.next;
		}
		return hashCode;
	}

	/**
	 * Appends the items joined by " -> " without braces, but an empty list appends {}. For [1, 2]
	 * the builder gains 1 -> 2.
	 */
	public void dumpTo(StringBuilder builder) {
		Node<E> head = this.head;
		if (head == null) {
			builder.append("{}");
		} else {
			head.dumpTo(builder);
		}
	}

	/**
	 * Wraps the chain in braces, so [1, 2] gives {1 -> 2} and an empty list gives {}.
	 */
	public String dump() {
		Node<E> head = this.head;
		if (head == null) {
			return "{}";
		}
		return head.dump();
	}

	/**
	 * Throws AssertionError if the chain loops back to a node already visited, or if its node
	 * count differs from size when the tail is reached. When head is null nothing is checked.
	 */
	public void verify() {
		Node<E> node = head;
		Node<E> next;
		int i = 0;
		// Nodes are told apart by identity, since Node.equals compares items.
		Set<Node<E>> nodes = Collections.newSetFromMap(new IdentityHashMap<>());
		while (node != null) {
			i++;
			if (!nodes.add(node)) {
				throw new AssertionError("detected recursion");
			}
			next = node.next;
			if (next == null) {
				if (size != i) {
					throw new AssertionError("size mismatch: " + size + "!=" + i);
				}
				return;
			}
			node = next;
		}
	}

	/**
	 * item is written by set, replaceAll and sort; equals and hashCode depend only on item, never
	 * on next.
	 */
	private static final class Node<E> {
		E item;
		Node<E> next;

		Node(E item) {
			this.item = item;
		}

		@Override
		public boolean equals(Object o) {
			return o == this || Objects.equals(item, ((Node<?>) o).item);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(item);
		}

		void dumpTo(StringBuilder builder) {
			builder.append(item);
			Node<E> next = this.next;
			if (next != null) {
				String item = Objects.toString(next.item);
				builder.ensureCapacity(4 + item.length());
				builder.append(" -> ").append(item);
				next = next.next;
				while (next != null) {
					item = Objects.toString(next.item);
					builder.ensureCapacity(4 + item.length());
					builder.append(" -> ").append(item);
					next = next.next;
				}
			}
		}

		String dump() {
			StringBuilder builder = new StringBuilder("{");
			dumpTo(builder);
			return builder.append('}').toString();
		}
	}

	/**
	 * prev holds the node most recently returned by next, and before the node ahead of it.
	 */
	private static final class Itr<E> implements Iterator<E> {
		private final LinkedList<E> list;
		private Node<E> node;
		private Node<E> prev;
		private Node<E> before;

		Itr(LinkedList<E> list, Node<E> node) {
			this.list = list;
			this.node = node;
		}

		Itr(LinkedList<E> list) {
			this.list = list;
			node = list.head;
		}

		@Override
		public boolean hasNext() {
			return node != null;
		}

		/**
		 * There is no hasNext check, so at the end node is null and this throws
		 * NullPointerException. The old prev becomes before, which keeps the pair one step behind
		 * the cursor.
		 */
		@Override
		public E next() {
			Node<E> node = this.node;
			before = prev;
			prev = node;
			this.node = node.next;
			return node.item;
		}

		@Override
		public void remove() {
			LinkedList<E> list = this.list;
			Node<E> prev = this.prev;
			if (prev == null) {
				// means next has not been called on non-empty list
				list.unlinkHead();
				return;
			}
			Node<E> before = this.before;
			// prev moves back to before so that the next call to next copies it into before, where
			// it is then the node ahead of the next returned one.
			this.prev = before;
			// A null before means the last returned node was head, which unlinkHead takes off.
			if (before == null) {
				list.unlinkHead();
				return;
			}
			// Bypasses the removed node by linking its predecessor to the node that next will
			// return.
			before.next = node;
			if (prev == list.last) {
				list.last = before;
			}
			list.size--;
		}

		@Override
		public void forEachRemaining(Consumer<? super E> action) {
			Node<E> node = this.node;
			Node<E> prev = null;
			while (node != null) {
				prev = node;
				action.accept(node.item);
				node = node.next;
			}
			// Leaves prev on the final visited node so that a following remove can refer to it.
			this.prev = prev;
			this.node = null;
		}
	}

	private static final class Splitter<E> extends Spliterators.AbstractSpliterator<E> {
		private Node<E> node;

		Splitter(LinkedList<E> list) {
			// Reports the size at creation as an exact estimate; AbstractSpliterator supplies
			// splitting by copying elements into arrays.
			super(list.size, Spliterator.ORDERED | Spliterator.SIZED);
			node = list.head;
		}

		@Override
		public boolean tryAdvance(Consumer<? super E> action) {
			Node<E> node = this.node;
			if (node != null) {
				this.node = node.next;
				action.accept(node.item);
				return true;
			}
			return false;
		}
	}
}
