/*
 * Passes group bookkeeping to a PacketSequencer, and subclasses supply the body. Reading resets
 * the counter and decodes the body only when the group read returns true and the flag is set,
 * passing the last received value. Writing increments the counter. close resets the sequencer.
 */
package unnamed;

/** Writes the handler's group, then a flag telling whether a body follows, then the body. */
public abstract class VersionedCodec {
	private PacketSequencer handler;
	private int counter = 0;

	public VersionedCodec (PacketSequencer handler) {
		setHandler (handler);
	}

	public void setHandler (PacketSequencer handler) {
		this.handler = handler;
	}

	public PacketSequencer getHandler () {
		return handler;
	}

	public int getCounter () {
		return counter;
	}

	public void read (Packet in) {
		counter = 0;
		boolean lastPacket = handler.readGroup (in);
		boolean match = in.readBoolean ();
		// Both must be true; otherwise any body bits that follow are left unread in the packet.
		if (lastPacket && match)
			readBody (in, handler.getLastReceived ());
	}
	
	public void write (BitOutputStream out) {
		// The counter counts writes made since the last read.
		counter++;
		boolean writeSuccessful = handler.writeGroup (out);
		out.writeBoolean (writeSuccessful);
		if (writeSuccessful)
			writeBody (out);
	}

	public void close () {
		handler.reset ();
	}
	
	protected abstract void readBody (BitInputStream in, int expected);

	protected abstract void writeBody (BitOutputStream out);
}
