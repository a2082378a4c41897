/*
 * Reads and writes an IntHolder as one 16-bit field; reads are unsigned, giving 0 to 65535.
 */
package unnamed;

class IntHolderCodec implements Codec<IntHolder> {

	public IntHolder read(BitInputStream bis) {
		IntHolder h = new IntHolder();
		h.setValue(bis.readUnsigned(16));
		return h;
	}

	public void write(IntHolder value, BitOutputStream bos) {
		bos.writeBits(16, value.getValue());
	}

}
