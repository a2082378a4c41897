/*
 * Holds one UUID behind a getter and setter, beside a static codec.
 */
package unnamed;

import java.util.UUID;

public class UniqueId {
	public static final Codec FACTORY = new SingleFieldSerializer();
	private UUID uuid;

	
	public UUID getUuid() {
		return this.uuid;
	}

	
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
}
