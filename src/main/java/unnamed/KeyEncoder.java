package unnamed;

public class KeyEncoder {

	/**
	 * Packs the modifier, the key and the icon id into one integer.
	 */
	public static int encodeKey(final int modifier, final int key, final Texture keyIcon) {
		// The layout is modifier at bit 20 and up, key at bits 16 to 19, and icon id in the low 16
		// bits. The fields only stay separate if the key is below 16 and the id fits in 16 bits.
		return (modifier << 20) | (key << 16) | keyIcon.getId();
	}

	/**
	 * Packs the modifier and the key into one integer with all low 16 bits set.
	 */
	public static int encodeKeyMasked(final int modifier, final int key) {
		// A low half of 0xffff marks a key with no icon.
		return (modifier << 20) | (key << 16) | 0xffff;
	}

	/**
	 * Packs only the modifier and the key into one integer.
	 */
	public static int encodeKeyBase(final int modifier, final int key) {
		return (modifier << 20) | (key << 16);
	}
}
