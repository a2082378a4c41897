/*
 * Static helpers for null-tolerant equality and ordering of objects and byte arrays; identical
 * references compare equal, and null sorts before any non-null value.
 */
package unnamed;

import java.util.Arrays;

public class Comparisons {
	private Comparisons() {
	}

	public static boolean equalNullSafe(Object first, Object second) {
		if (first == second) {
			return true;
		}
		// An earlier identity check has already handled two nulls, so this returns false only when
		// exactly one side is null.
		if (first == null | second == null) {
			return false;
		}
		return first.equals(second);
	}

	public static int compareNullSafe(Comparable first, Comparable second) {
		if (first == second) {
			return 0;
		}
		if (first == null) {
			return -1;
		}
		if (second == null) {
			return 1;
		}
		return first.compareTo(second);
	}

	public static int compareBytesSigned(byte[] bytes1, byte[] bytes2) {
		if (bytes1 == bytes2) {
			return 0;
		}
		if (bytes1 == null) {
			return -1;
		}
		if (bytes2 == null) {
			return 1;
		}
		// A shorter array sorts first whatever its contents, and the raw length difference is
		// returned; for example, lengths 3 and 5 give -2 rather than -1.
		int lengthDiff = bytes1.length - bytes2.length;
		if (lengthDiff != 0) {
			return lengthDiff;
		}
		for (int index = 0; index < bytes1.length; index++) {
			// Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
			int diff = bytes1[index] - bytes2[index];
			if (diff != 0) {
				return diff < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	public static int compareBytesUnsigned(byte[] bytes1, byte[] bytes2) {
		if (bytes1 == bytes2) {
			return 0;
		}
		if (bytes1 == null) {
			return -1;
		}
		if (bytes2 == null) {
			return 1;
		}
		int lengthDiff = bytes1.length - bytes2.length;
		if (lengthDiff != 0) {
			return lengthDiff;
		}
		for (int index = 0; index < bytes1.length; index++) {
			// Masking with 0xff compares bytes as 0 to 255, so 0x80 (128) sorts after 0x01.
			int diff = (bytes1[index] & 0xff) - (bytes2[index] & 0xff);
			if (diff != 0) {
				return diff < 0 ? -1 : 1;
			}
		}
		return 0;
	}

	public static boolean equalBytes(byte[] bytes1, byte[] bytes2) {
		return Arrays.equals(bytes1, bytes2);
	}
}
