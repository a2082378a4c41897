package unnamed;

/**
 * A serializer for {@link UniqueId} objects, responsible for reading (deserializing)
 * and writing (serializing) instances of {@link UniqueId} to/from {@link BitInputStream}
 * and {@link BitOutputStream} respectively. The {@link UniqueId} contains a UUID which
 * is handled by a dedicated UUID serializer.
 */
class SingleFieldSerializer implements Codec<UniqueId> {

    /**
     * Creates a new {@link UniqueId} object and populates it by reading data from the input stream.
     *
     * @param cs The {@link BitInputStream} from which the data is read.
     * @return a new {@link UniqueId} instance populated with data from the input stream.
     */
    public UniqueId read(BitInputStream cs) {
        UniqueId uniqueId = new UniqueId();
        // Only the UUID goes on the wire. Any other state of a UniqueId is not carried and comes
        // back as a fresh instance's default.
        uniqueId.setUuid(UuidSerializer.INSTANCE.read(cs));
        return uniqueId;
    }

    /**
     * Writes the details of an {@link UniqueId} object to the provided output stream.
     *
     * @param uniqueId The {@link UniqueId} instance whose data is to be written to the stream.
     * @param ap The {@link BitOutputStream} to which the data is written.
     */
    public void write(UniqueId uniqueId, BitOutputStream ap) {
        // Must mirror read: exactly one UUID, written through the same shared serializer instance.
        UuidSerializer.INSTANCE.write(uniqueId.getUuid(), ap);
    }
}
