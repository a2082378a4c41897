/*
 * Reads and writes 10-bit object references. On the server a read may remap the index through
 * pending values and then check it against the game, setting a failure flag that stays set until
 * resetFailure.
 */
package unnamed;

public class ReferenceCodec {
	private Game session;
	private boolean trackReferences;
	private boolean referenceFailed;

	public ReferenceCodec(Game session) {
		this.session = session;
		this.trackReferences = session.isServer();
	}

	public void resetFailure() {
		this.referenceFailed = false;
	}

	public boolean hasFailed() {
		return this.referenceFailed;
	}

	public Handle readReference(BitInputStream stream, Class cls) {
		int i = stream.readBits(10);

		if (this.session.isServer()) {
			boolean remapped = stream.readBoolean();
			// Only client-written references carry this flag; a missing pending value sets failure
			// and the index -1.
			if (remapped) {
				ServerSession networkState = this.session.getServerState();
				CommandContext index = networkState.getSyncer().getOwner();
				Integer val = index.getPendingValue(i);

				if (val != null)
					i = val.intValue();
				else {
					this.referenceFailed = true;
					i = -1;
				}
			}
		}
		Handle handle = new Handle(false, i);
		// Once failure is set, later reads skip resolution; a null slot, a CountdownWrapper, or an
		// item that is not a cls marks failure.
		if ((this.trackReferences) && (!this.referenceFailed)) {
			ChainedHandler obj = handle.resolveSlot(this.session);
			this.referenceFailed |= (obj == null)
					|| ((obj instanceof CountdownWrapper))
					|| (!cls.isAssignableFrom(obj.getItem().getClass()));
		}
		return handle;
	}

	public void writeReference(BitOutputStream stream, Handle handle) {
		stream.writeBits(10, handle.getIndex());

		// Server-written references never carry the flag, so the server refuses air handles.
		if (!this.session.isServer())
			stream.writeBoolean(handle.isAir());
		else if (handle.isAir()) {
			throw new IllegalStateException();
		}
	}
}
