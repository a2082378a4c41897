package unnamed;

import java.util.Arrays;

/**
 * Wraps a byte array as a map key, comparing by content rather than identity.
 */
public class ByteArrayKey {
	private final byte[] bytes;

	public ByteArrayKey(byte[] bytes) {
		// The array is kept, not copied. Changing it after use as a key changes its hash, and a
		// map can no longer find the entry.
		this.bytes = bytes;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ByteArrayKey))
			return false;
		return Arrays.equals(bytes, ((ByteArrayKey) obj).bytes);
	}
}
