package unnamed;

/**
 * A lookup table of literal decoders, indexed by the low bits of a value
 * and the high bits of the previous byte.
 */
class BitLookupTable {

	/** The mask for the low bits. */
	int lowMask;

	/** The low bits. */
	int lowBits;

	/** The high bits. */
	int highBits;

	/** The entries in the lookup table. */
	LiteralDecoder[] cells;

	final BitDecoder owner;

	/**
	 * Initializes a new instance of the {@link BitLookupTable} class.
	 */
	BitLookupTable(final BitDecoder owner) {
		this.owner = owner;
	}

	/**
	 * Configures the lookup table for the given low and high counts.
	 * 
	 * @param low
	 *            The low count.
	 * @param high
	 *            The high count.
	 */
	public void configure(final int low, final int high) {
		// check if we need to redefine the decoders
		if (cells == null || highBits != high || lowBits != low) {
			// configure the low values
			lowBits = low;
			// Example: low = 3 gives mask 0b111.
			lowMask = (1 << lowBits) - 1;

			// configure the high values
			highBits = high;

			// create the arrays
			int cellCount = 1 << (highBits + lowBits);
			// One decoder for each mix of low bits and high bits; 3 low bits and 2 high bits give
			// 32 cells.
			cells = new LiteralDecoder[cellCount];
			for (int index = 0; index < cellCount; index++) {
				// instantiate the entry
				cells[index] = new LiteralDecoder(this);
			}
		}
	}

	/**
	 * Resets all of the entries in the lookup table.
	 */
	public void resetEntries() {
		// configure must have run first, or cells is null.
		int totalSymbolCount = 1 << (highBits + lowBits);
		for (int index = 0; index < totalSymbolCount; index++) {
			cells[index].reset();
		}
	}

	/**
	 * Gets the decoder for the given symbol.
	 * 
	 * @param info
	 *            The packed information about the symbol.
	 * @param prevByte
	 *            The previous byte in the stream.
	 */
	LiteralDecoder lookup(final int info, final byte prevByte) {
		// combine the low bits of the info with the high bits of the previous byte
		return cells[((info & lowMask) << highBits)
				+ ((prevByte & 0xff) >>> (8 - highBits))];
	}
}
