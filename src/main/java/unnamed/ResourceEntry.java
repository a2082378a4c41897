/*
 * A plain holder of a resource's name, description and raw bytes, with a shared codec in
 * SERIALIZER; setData stores the given array itself and getData returns it.
 */
package unnamed;

public class ResourceEntry {
	public static final Codec SERIALIZER = new PacketCodec();

	private String name;
	private String description;
	private byte[] data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
