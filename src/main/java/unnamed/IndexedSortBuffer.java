/*
 * Collects entries in an array, sorts an index over them, and then serves them merged with a
 * PriorityHeap. Until hasNext sorts, indexOf appends and returns a negative handle. After that,
 * indexOf and non-negative removeAt handles go to the heap. next and peek take the last entry in
 * sorted order unless the heap's head matches it under sameEntry. reset drops both arrays.
 */
package unnamed;

import java.util.Comparator;

class IndexedSortBuffer extends CollectionAdapter {
	PriorityHeap delegate;
	Object[] items;
	int[] order;
	int count;
	int capacity;
	boolean sorted;
	Comparator owner;
	
	public IndexedSortBuffer(Comparator owner) {
		this.delegate = new PriorityHeap(owner);
		this.items = new Object[32];
		this.count = 0;
		this.capacity = 32;
		this.sorted = false;
		this.owner = owner;
	}

	void reset() {
		if (delegate != null) delegate.reset();
		order = null;
		items = null;
	}
	
	private boolean isGreater(Object a, Object b) {
		return !PriorityHeap.sameEntry(b, a);
	}

	private boolean isNotEqual(Object a, Object b) {
		return !PriorityHeap.sameEntry(a, b);
	}

	private void swap(int[] items, int a, int b) {
		int temp = items[a];
		items[a] = items[b];
		items[b] = temp;
	}

	boolean hasNext() {
		// The stack holds 50 ranges. Pushing the larger partition and looping on the smaller one
		// keeps the stack depth logarithmic.
		IntPair[] stack = new IntPair[50];
		for (int i = 0; i < stack.length; i++)
			stack[i] = new IntPair();
		int sp = 0;
		// The seed is fixed, so every call picks the same pivots.
		int seed = 2016473283;
		// order holds indexes into items; sorting permutes order and leaves items where they are.
		order = new int[count+1];
		int left = 0, right = count - 1;
		int idx = 0;
		for (int i = left; i <= right; i++)
			order[i] = idx++;

		stack[sp].pointX = left;
		stack[sp++].pointY = right;

		// iterative quicksort with random pivot, insertion sort for short ranges
		while (--sp >= 0) {
			left = stack[sp].pointX;
			right = stack[sp].pointY;
			// Ranges of 11 or fewer elements go straight to the insertion sort below.
			while (right > left + 10) {
				seed = Math.abs(seed * 1539415821 + 1);
				int index = left + seed % (right - left + 1);
				int pivot = order[index];
				order[index] = order[left];
				order[left] = pivot;
				int such = left - 1, breit = right + 1;
				for (;;) {
					do
						such++;
					while (isNotEqual(items[order[such]], items[pivot]));
					do
						breit--;
					while (isGreater(items[order[breit]], items[pivot]));
					swap(order, such, breit);
					if (such >= breit)
						break;
				}
				// The loop's last swap happened after the pointers crossed, so it is undone here.
				swap(order, such, breit);
				if (such - left < right - breit) {
					stack[sp].pointX = breit + 1;
					stack[sp++].pointY = right;
					right = such - 1;
				} else {
					stack[sp].pointX = left;
					stack[sp++].pointY = such - 1;
					left = breit + 1;
				}
			}

			for (int i = left + 1; i <= right; i++) {
				int max1 = order[i];
				int ptr = i;
				while (ptr > left && isGreater(items[order[ptr - 1]], items[max1])) {
					order[ptr] = order[ptr - 1];
					ptr--;
				}
				order[ptr] = max1;
			}
		}
		
		capacity = count;
		sorted = true;
		delegate.hasNext();
		return true;
	}

	int indexOf(Object value) {
		if (sorted) return delegate.indexOf(value);
		// dst is the old count. Example: the 32nd add makes count reach 32, which doubles the
		// capacity to 64.
		int dst = count++;
		if (count >= capacity) {
			Object src[] = items;
			capacity <<= 1;
			items = new Object[capacity];
			System.arraycopy(src, 0, items, 0, src.length);
			if (items == null) {
				items = src;
				return Integer.MAX_VALUE;
			}
		}
		
		items[dst] = value;
		// negative results mark entries held in this buffer rather than the heap
		return -(dst + 1);
	}

	Object next() {
		if (count == 0) {
			return delegate.next();
		}
		// The last index in sorted order is served first.
		Object result = items[order[count-1]];
		if (!delegate.isEmpty()) {
			Object a = delegate.peek();
			if (PriorityHeap.sameEntry(a, result)) {
				return delegate.next();
			}
		}
		
		// drop the returned entry and any removed entries below it
		while (--count > 0 && items[order[count-1]] == null);
		return result;
	}

	Object peek() {
		if (count == 0) {
			return delegate.peek();
		}
		Object result = items[order[count-1]];
		if (!delegate.isEmpty()) {
			Object a = delegate.peek();
			if (PriorityHeap.sameEntry(a, result)) {
				return a;
			}
		}
		return result;
	}
	
	void removeAt(int index) {
		if (index >= 0) {
			delegate.removeAt(index);
		} else {
			// Handle -(dst+1) maps back to slot dst, so handle -1 clears slot 0. Trailing nulls
			// are then trimmed so count ends at a live entry.
			items[-(index + 1)] = null;
			while (count > 0 && items[order[count-1]] == null)
				count--;
		}
	}

}
