/*
 * Pairs a VaporKey with a fixed four-byte data array. The three key accessors read and write the
 * key's storage id, game id and user id. The data setter copies bytes into the existing array
 * rather than replacing it. Equality, hashing and cloning all cover both the key and the bytes,
 * and a clone gets its own array and a clone of the key.
 */
package unnamed;

import java.util.Arrays;
import java.util.UUID;

import org.apache.log4j.Logger;

public class VaporGameStorage implements Cloneable {

	private static final Logger log = Logger
			.getLogger(VaporGameStorage.class);

	public static final Codec NULL_HANDLER = new VaporGameStorageSerializer();

	public static final ArraySerializer VALUE_CODEC = new ArraySerializer(
			NULL_HANDLER);

	public static final ListCodec STRING_CODEC = new ListCodec(
			NULL_HANDLER);

	private VaporKey storageKey = new VaporKey();
	/**
	 * Always four bytes long, because setStorageData only copies into it and clone gives each copy
	 * a new four-byte array.
	 */
	private byte[] storageData = new byte[4];

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("storageKey=").append(storageKey);
		sb.append("storageData=").append(
				ArrayUtil.toUnsignedString(storageData));
		sb.append(">");
		return sb.toString();
	}

	public byte[] getStorageData() {
		return storageData;
	}

	public void setStorageData(byte[] storageData) {
		if (storageData == null) {
			throw new IllegalArgumentException("Storage data must not be null");
		}
		if (storageData.length > 4) {
			throw new IllegalArgumentException("Storage data cannot have a "
					+ "length greater than 4.");
		}
		// Zeroing first keeps old bytes from surviving a shorter input: setting {1,2} over
		// {9,9,9,9} leaves {1,2,0,0}, and an empty array clears all four bytes.
		Arrays.fill(this.storageData, (byte) 0);
		System.arraycopy(storageData, 0, this.storageData, 0,
				storageData.length);
	}

	public Integer getIntegerKey() {
		return storageKey.getStorageId();
	}

	public int getIntKey() {
		return storageKey.getGameId();
	}

	public UUID getUuidKey() {
		return storageKey.getUserId();
	}

	public void setIntegerKey(Integer key) {
		storageKey.setStorageId(key);
	}

	public void setIntKey(int key) {
		storageKey.setGameId(key);
	}

	public void setUuidKey(UUID key) {
		storageKey.setUserId(key);
	}

	public VaporKey getStorageKey() {
		return storageKey;
	}

	public void setStorageKey(VaporKey storageKey) {
		this.storageKey = storageKey;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same two fields that equals compares, so equal objects get equal hashes.
		result = prime * result + Arrays.hashCode(storageData);
		result = prime * result
				+ ((storageKey == null) ? 0 : storageKey.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VaporGameStorage other = (VaporGameStorage) obj;
		if (!Arrays.equals(storageData, other.storageData))
			return false;
		if (storageKey == null) {
			if (other.storageKey != null)
				return false;
		} else if (!storageKey.equals(other.storageKey))
			return false;
		return true;
	}

	@Override
	protected VaporGameStorage clone() {
		VaporGameStorage result = null;
		try {
			result = (VaporGameStorage) super.clone();
		} catch (CloneNotSupportedException e) {
			log.error(e, e);
			return null;
		}
		// super.clone copies the array reference, so without a new array the clone and this object
		// would write into one shared array.
		result.storageData = new byte[4];
		result.setStorageData(getStorageData());
		result.storageKey = this.storageKey.clone();
		return result;
	}

}
