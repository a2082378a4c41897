package unnamed;

/**
 * Keeps the last capacity entries by their sequence number, counted from 0 in the order they were
 * put; older ones are overwritten.
 */
public class SequenceCache {
	private Object[] entries;
	private int count;

	/**
	 * Capacity must be above 0; with 0, put throws on the modulo.
	 */
	public SequenceCache(int capacity) {
		entries = new Object[capacity];
	}

	/**
	 * Stores the entry under the next sequence number and returns the one it replaces, null while
	 * the cache is filling.
	 */
	public Object put(Object entry) {
		// With capacity 4, the fifth put (count 4) goes to slot 0 and returns the first entry.
		int slot = count % entries.length;
		Object old = entries[slot];
		entries[slot] = entry;
		count++;
		return old;
	}

	/** The entry of that sequence number, null when it is not kept (any more, or yet). */
	public Object get(int sequence) {
		// Sequence numbers below first() were overwritten; those from count on are not put yet.
		if (sequence < first() || sequence >= count) {
			return null;
		}
		return entries[sequence % entries.length];
	}

	public int size() {
		return Math.min(count, entries.length);
	}

	/** The oldest sequence number still kept. */
	public int first() {
		return count - size();
	}
}
