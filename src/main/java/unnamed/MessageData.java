/*
 * Holds one message: a name, a UUID, a raw byte payload and an index on a 0 to 65535 ring.
 * setIndex folds large values onto that ring, isAhead compares two indices across the wrap, and
 * readFrom takes the payload from the rest of a ByteBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.UUID;

public class MessageData {

	public static final Codec CODEC = new RecordSerializer();

	private int index;
	private UUID uuid;
	private byte[] data;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int i) {
		index = i;
		// Subtracts 65535 per step, so 70000 becomes 4465; negative values are left as they are.
		while (index > 65535) {
			index -= 65535;
		}
	}

	public boolean isAhead(int i) {
		if (index > i) {
			return true;
		}
		if (i == 65535 && index == 0) {
			return true;
		}
		// True when i exceeds index by more than 43690: with index 5 and i 60000, 5 - 60000 +
		// 65535 = 5540, so 5 counts as ahead.
		if (index - i + 65535 < 21845) {
			return true;
		}
		return false;
	}

	public void readFrom(ByteBuffer input) {
		// Copies every remaining byte and leaves the buffer's position at its limit.
		byte[] b = new byte[input.remaining()];
		input.get(b);
		setData(b);
	}

}
