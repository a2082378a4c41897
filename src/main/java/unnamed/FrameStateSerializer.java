/*
 * Serializes a player record as its nickname string followed by its UUID, and creates empty
 * instances to read into.
 */
package unnamed;

class FrameStateSerializer extends ChainedSerializer {
	public FrameStateSerializer(ChainedSerializer parent) {
		super(parent);
	}

	@Override
	public PlayerInfo newInstance() {
		return new PlayerInfo();
	}

	/**
	 * Reads in the same order that writeFields writes; changing one order without the other
	 * misaligns the stream.
	 */
	public void readFields(PlayerInfo assetInfo, BitInputStream context) {
		assetInfo.nickName = context.readString();
		assetInfo.vaporId = UuidSerializer.INSTANCE.read(context);
	}

	public void writeFields(PlayerInfo assetInfo, BitOutputStream sink) {
		sink.writeString(assetInfo.nickName);
		UuidSerializer.INSTANCE.write(assetInfo.vaporId, sink);
	}

	@Override
	public void writeTo(Object o, BitOutputStream buffer) {
		writeFields((PlayerInfo) o, buffer);
	}

	@Override
	public void readInto(Object o, BitInputStream context) {
		readFields((PlayerInfo) o, context);
	}
}
