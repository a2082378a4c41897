package unnamed;

/**
 * A packet ThrottledSender holds back until its send time, in System.currentTimeMillis units.
 */
class DelayedPacket {
	private final long sendTime;
	private final HostAddress address;
	private final byte[] data;

	DelayedPacket(long sendTime, HostAddress address, byte[] data) {
		this.sendTime = sendTime;
		this.address = address;
		// The array is kept as given, not copied; getData returns the same array.
		this.data = data;
	}

	public long getSendTime() {
		return sendTime;
	}

	public HostAddress getAddress() {
		return address;
	}

	public byte[] getData() {
		return data;
	}
}
