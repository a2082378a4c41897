package unnamed;

import java.util.UUID;

/** Serializer for {@link SessionRequest}. */
class SessionRequestSerializer extends ChainedSerializer {
	public SessionRequestSerializer(ChainedSerializer parent) {
		super(parent);
	}

	@Override
	public SessionRequest newInstance() {
		// An empty request; readInto then fills in the session id.
		return new SessionRequest();
	}

	public void read(SessionRequest obj, BitInputStream cs) {
		// The wrapper's result must be a UUID, or the cast fails.
		obj.setSessionId(UuidSerializer.WRAPPER.read(cs));
	}

	public void write(SessionRequest obj, BitOutputStream ap) {
		// Writes only the session id, the single field read must take.
		UuidSerializer.WRAPPER.write(obj.getSessionId(), ap);
	}

	@Override
	public void writeTo(Object obj, BitOutputStream ap) {
		// These object-typed entry points cast to SessionRequest and throw on any other type.
		write((SessionRequest) obj, ap);
	}

	@Override
	public void readInto(Object obj, BitInputStream cs) {
		read((SessionRequest) obj, cs);
	}
}
