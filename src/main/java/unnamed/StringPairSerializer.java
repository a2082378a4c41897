/*
 * Bit-stream codec for LabelValuePair: the name as a string, then the value through
 * StringSerializer.objectSerializer. read must use the same order as write.
 */
package unnamed;

class StringPairSerializer implements Codec {
	@Override
	public LabelValuePair read(BitInputStream in) {
		LabelValuePair pair = new LabelValuePair();
		pair.setName(in.readString());
		pair.setValue(StringSerializer.objectSerializer.read(in));
		return pair;
	}

	public void write(final LabelValuePair pair,
			final BitOutputStream out) {
		out.writeString(pair.getName());
		StringSerializer.objectSerializer.write(pair.getValue(), out);
	}

	@Override
	public void write(final Object value, final BitOutputStream out) {
		this.write((LabelValuePair) value, out);
	}
}
