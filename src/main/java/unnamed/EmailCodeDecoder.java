package unnamed;

/**
 * Hex text for byte data: the codes mailed to users, saved passwords and digests are shown and
 * typed as two hex digits per byte.
 */
public final class EmailCodeDecoder {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	private EmailCodeDecoder() {
	}

	/**
	 * Bytes as lower-case hex, two digits each; a null array gives "null".
	 */
	public static String toHex(byte[] data) {
		if (data == null)
			return "null";
		StringBuilder out = new StringBuilder(data.length * 2);
		for (int i = 0; i < data.length; i++) {
			// The shift keeps the byte's sign, so the mask is needed: byte 0xAB (-85) gives "a"
			// then "b".
			out.append(DIGITS[(data[i] >> 4) & 0xf]);
			out.append(DIGITS[data[i] & 0xf]);
		}
		return out.toString();
	}

	public static String decode(byte[] data) {
		// Gives the same result as toHex, including "null" for a null array.
		return toHex(data);
	}

	/**
	 * Hex text back to bytes; surrounding white space is ignored, and an odd length or a character
	 * that is no hex digit throws IllegalArgumentException.
	 */
	public static byte[] decode(String text) {
		// A null text throws NullPointerException here.
		String hex = text.trim();
		if (hex.length() % 2 != 0)
			throw new IllegalArgumentException("Odd number of hex digits: " + hex);
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Character.digit returns -1 for a character that is no hex digit; upper-case A to F
			// are accepted as well.
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
				throw new IllegalArgumentException("Not a hex digit in: " + hex);
			// For example "7f" gives 127 and "ff" gives -1 as a byte.
			data[i] = (byte) ((high << 4) | low);
		}
		return data;
	}

	public static byte[] encode(String text) {
		// Gives the same result as decode(String).
		return decode(text);
	}
}
