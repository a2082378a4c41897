/*
 * Counts messages and bytes in each direction; every record call adds one to the count and the
 * given size to the byte total, and toString prints, for example, "Received: 1500 (3), Sent: 200
 * (1)".
 */
package unnamed;

public class TransferStats {
	private long sentCount;
	private long sentBytes;
	private long receivedCount;
	private long receivedBytes;

	public void recordReceived(int size) {
		this.receivedCount++;
		this.receivedBytes += size;
	}

	public void recordSent(int size) {
		this.sentCount++;
		this.sentBytes += size;
	}

	@Override
	public String toString() {
		return "Received: " + this.receivedBytes + " (" + this.receivedCount
				+ "), Sent: " + this.sentBytes + " (" + this.sentCount + ")";
	}

	public long getSentCount() {
		return this.sentCount;
	}

	public long getSentBytes() {
		return this.sentBytes;
	}

	public long getReceivedCount() {
		return this.receivedCount;
	}

	public long getReceivedBytes() {
		return this.receivedBytes;
	}
}
