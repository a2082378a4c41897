package unnamed;

/**
 * Codec of an int array: its length, then each int, all as 32 bits.
 */
class IntArrayCodec implements Codec<int[]> {
	public static final IntArrayCodec INSTANCE = new IntArrayCodec();

	public int[] read(BitInputStream in) {
		// The length is read first so the array can be sized before its elements are read.
		int[] values = new int[in.readInt()];
		for (int i = 0; i < values.length; i++) {
			values[i] = in.readInt();
		}
		return values;
	}

	public void write(int[] values, BitOutputStream out) {
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++) {
			out.writeInt(values[i]);
		}
	}
}
