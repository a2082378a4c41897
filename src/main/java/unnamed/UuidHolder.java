package unnamed;

import java.util.UUID;

/**
 * Holds one UUID; it stays null until setUuid is called.
 */
public class UuidHolder {

	private UUID uuid;
	
	/**
	 * @return the uuid
	 */
	public UUID getUuid() {
		return uuid;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	public static final Codec serializer = new UuidHolderSerializer();
	
}
