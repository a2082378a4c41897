package unnamed;

/**
 * Describes how a {@link Team} object is read and written.
 */
class BlockCodec implements Codec {

	public Team read(final BitInputStream stream) {
		// Team ids take 8 bits, so only ids 0 to 255 round-trip.
		return Team.getByIndex(stream.readUnsigned(8));
	}

	public void write(final Team instance, final BitOutputStream stream) {
		final int index = instance.getId();
		stream.writeBits(8, index);
	}

	/**
	 * Bridges the untyped Codec interface; a non-Team object throws ClassCastException.
	 */
	public void write(final Object object, final BitOutputStream out) {
		write((Team) object, out);
	}
}
