/*
 * Holds one cached byte payload with its creation timestamp and owning callback, and tracks its
 * use: touch stores the given time as the last access and adds one to the access count, both zero
 * until the first touch.
 */
package unnamed;

public class CacheEntry {
	private final int index;
	private final long timestamp;
	private final byte[] data;
	private MessageCallback owner;
	private int accessCount;
	private long lastAccess;

	public CacheEntry(int index, long timestamp, byte[] data, MessageCallback owner) {
		this.index = index;
		this.timestamp = timestamp;
		this.data = data;
		this.owner = owner;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public byte[] getData() {
		return data;
	}

	public MessageCallback getOwner() {
		return owner;
	}

	public int getAccessCount() {
		return accessCount;
	}

	public long getLastAccess() {
		return lastAccess;
	}

	public void touch(long timestamp) {
		lastAccess = timestamp;
		accessCount++;
	}
}
