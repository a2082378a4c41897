/*
 * Growable array-backed list of objects following the java.util.List contract, with modCount
 * raised on structural changes so AbstractList iterators can detect concurrent modification.
 * Elements occupy slots 0..size-1 of the backing array, and removals null the vacated slots.
 * ensureCapacity grows the array by about half, and clone and toArray produce copies trimmed to
 * size.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

public class ObjectArrayList extends AbstractList implements
		Serializable, Cloneable, RandomAccess {
	private transient Object[] elements;

	private int size;

	public ObjectArrayList(final int initialCapacity) {
		super();
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: "
					+ initialCapacity);
		this.elements = new Object[initialCapacity];
	}

	public ObjectArrayList() {
		this(10);
	}

	public ObjectArrayList(final Collection c) {
		size = c.size();
		// Leaves about 10% headroom: a 50-element collection gets a 55-slot array; the long
		// arithmetic keeps size * 110 from overflowing int.
		final int capacity = (int) Math.min((size * 110L) / 100, Integer.MAX_VALUE);
		// Since the array is at least size long, toArray fills it in place and, if longer, nulls
		// the slot after the last element.
		elements = c.toArray(new Object[capacity]);
	}

	public void ensureCapacity(final int minCapacity) {
		// modCount rises on every call, even without growth, which is how add and addAll count as
		// structural changes.
		modCount++;
		final int oldCapacity = elements.length;
		if (minCapacity > oldCapacity) {
			// Grows by half plus one, so 10 slots become 16 and 0 become 1; adding 20 items to a
			// full 10-slot list needs 30, which beats 16 and is used instead.
			int newCapacity = (oldCapacity * 3) / 2 + 1;
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			final Object oldData[] = elements;
			elements = new Object[newCapacity];
			System.arraycopy(oldData, 0, elements, 0, size);
		}
	}

	public int size() {
		return size;
	}

	public boolean isEmpty() {
		return (size == 0);
	}

	public boolean contains(final Object elem) {
		return (indexOf(elem) >= 0);
	}

	public int indexOf(final Object elem) {
		int i = 0;
		// Null is matched by identity; any other value by its own equals, so a null argument never
		// throws.
		if (elem == null) {
			for (i = 0; i < size; ++i) {
				if (elements[i] == null)
					return i;
			}
		} else {
			for (i = 0; i < size; ++i) {
				if (elem.equals(elements[i]))
					return i;
			}
		}
		return -1;
	}

	public int lastIndexOf(final Object elem) {
		int i = 0;
		if (elem == null) {
			for (i = size - 1; i >= 0; --i) {
				if (elements[i] == null)
					return i;
			}
		} else {
			for (i = size - 1; i >= 0; --i) {
				if (elem.equals(elements[i]))
					return i;
			}
		}
		return -1;
	}

	public Object clone() {
		try {
			final ObjectArrayList v = (ObjectArrayList) super.clone();
			// The copy gets its own array, exactly size long, holding the same element references,
			// and its modCount restarts at zero.
			v.elements = new Object[size];
			System.arraycopy(elements, 0, v.elements, 0, size);
			v.modCount = 0;
			return v;
		} catch (final CloneNotSupportedException e) {
			throw new InternalError();
		} // this shouldn't happen, since we are Cloneable
	}

	public Object[] toArray() {
		final Object[] result = new Object[size];
		System.arraycopy(elements, 0, result, 0, size);
		return result;
	}

	public Object[] toArray(Object a[]) {
		// A too-short array is replaced by a new one of the same component type sized exactly; a
		// longer one gets null written right after the last element.
		if (a.length < size)
			a = (Object[]) Array.newInstance(a.getClass()
					.getComponentType(), size);

		System.arraycopy(elements, 0, a, 0, size);
		if (a.length > size)
			a[size] = null;
		return a;
	}

	public Object get(final int index) {
		checkIndex(index);
		return elements[index];
	}

	public Object set(final int index, final Object element) {
		checkIndex(index);
		final Object oldValue = elements[index];
		elements[index] = element;
		return oldValue;
	}

	public boolean add(final Object o) {
		ensureCapacity(size + 1);
		/*
		 * Increments modCount!!
		 */
		elements[size++] = o;
		return true;
	}

	public void add(final int index, final Object element) {
		if (index > size || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
					+ size);

		ensureCapacity(size + 1);
		/*
		 * Increments modCount!!
		 */
		System.arraycopy(elements, index, elements, index + 1, size - index);
		elements[index] = element;
		size++;
	}

	public Object remove(final int index) {
		checkIndex(index);
		modCount++;
		final Object oldValue = elements[index];

		// Count of elements after the removed one; removing index 1 from a size-4 list moves 2
		// elements left.
		final int numMoved = size - index - 1;
		if (numMoved > 0)
			System.arraycopy(elements, index + 1, elements, index, numMoved);
		elements[--size] = null; // Let gc do its work

		return oldValue;
	}

	public boolean remove(final Object o) {
		if (o == null) {
			// Only the first matching element is removed, with the same null rule as indexOf.
			for (int index = 0; index < size; index++)
				if (elements[index] == null) {
					fastRemove(index);
					return true;
				}
		} else {
			for (int index = 0; index < size; index++)
				if (o.equals(elements[index])) {
					fastRemove(index);
					return true;
				}
		}
		return false;
	}

	/*
	 * Private remove method that elides bounds checking and does not return the
	 * remove element.
	 */
	private void fastRemove(final int index) {
		modCount++;
		final int numMoved = size - index - 1;
		if (numMoved > 0)
			System.arraycopy(elements, index + 1, elements, index, numMoved);
		elements[--size] = null; // Let gc do its work
	}

	public void clear() {
		if (size > 0) {
			modCount++;

			// The array keeps its capacity; only the occupied slots are nulled.
			for (int i = 0; i < size; i++)
				elements[i] = null;

			size = 0;
		}
	}

	public boolean addAll(final Collection c) {
		// Taking the source's array first means adding the list to itself copies its old contents
		// exactly once.
		final Object[] a = c.toArray();
		final int numNew = a.length;
		ensureCapacity(size + numNew); // Increments modCount
		System.arraycopy(a, 0, elements, size, numNew);
		size += numNew;
		// False only when the collection was empty.
		return numNew != 0;
	}

	public boolean addAll(final int index, final Collection c) {
		if (index > size || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
					+ size);

		final Object[] a = c.toArray();
		final int numNew = a.length;
		ensureCapacity(size + numNew); // Increments modCount

		// Opens a gap of numNew slots at index before copying in; inserting [x,y] at 1 into
		// [a,b,c] gives [a,x,y,b,c].
		final int numMoved = size - index;
		if (numMoved > 0)
			System.arraycopy(elements, index, elements, index + numNew,
					numMoved);

		System.arraycopy(a, 0, elements, index, numNew);
		size += numNew;
		return numNew != 0;
	}

	public void removeRange(final int fromIndex, final int toIndex) {
		modCount++;
		// Slides elements from toIndex down to fromIndex, then nulls the freed tail; removing
		// [1,3) from a size-5 list leaves size 3.
		final int numMoved = size - toIndex;
		System.arraycopy(elements, toIndex, elements, fromIndex, numMoved);

		// Let gc do its work
		final int newSize = size - (toIndex - fromIndex);
		while (size != newSize)
			elements[--size] = null;
	}

	/**
	 * Only the upper bound is checked here; a negative index goes on to the array access and fails
	 * there.
	 */
	private void checkIndex(final int index) {
		if (index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: "
					+ size);
	}
}
