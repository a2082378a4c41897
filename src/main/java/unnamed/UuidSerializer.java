package unnamed;

import java.util.UUID;

/** Serializer for {@link UuidHolder}. */
class UuidSerializer extends ChainedSerializer {
	public UuidSerializer(ChainedSerializer parent) {
		super(parent);
	}

	@Override
	public UuidHolder newInstance() {
		return new UuidHolder();
	}

	public void read(UuidHolder obj, BitInputStream cs) {
		// The wrapper's result must be a UUID, or the cast fails.
		obj.setUuid((UUID) UuidSerializer2.WRAPPER.read(cs));
	}

	public void write(UuidHolder obj, BitOutputStream ap) {
		UuidSerializer2.WRAPPER.write(obj.getUuid(), ap);
	}

	@Override
	public void writeTo(Object obj, BitOutputStream ap) {
		// These object-typed entry points cast to UuidHolder and throw on any other type.
		write((UuidHolder) obj, ap);
	}

	@Override
	public void readInto(Object obj, BitInputStream cs) {
		read((UuidHolder) obj, cs);
	}
}
