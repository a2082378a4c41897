package unnamed;

/**
 * A binary payload tagged with a type id.
 */
public class NetPayload {

	private int id;

	private byte[] data;

	/**
	 * The byte array is kept as given, not copied.
	 */
	public NetPayload(int typeId, byte[] payload) {
		this.id = typeId;
		this.data = payload;
	}

	public NetPayload(PacketBuffer source) {
		this(source.bitCount(), source.toByteArray());
	}

	public int getId() {
		return id;
	}

	public byte[] getData() {
		return data;
	}
}
