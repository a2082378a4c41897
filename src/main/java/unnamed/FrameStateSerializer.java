package unnamed;

class FrameStateSerializer extends ChainedSerializer {
	public FrameStateSerializer(ChainedSerializer parent) {
		super(parent);
	}

	@Override
	public PlayerInfo newInstance() {
		return new PlayerInfo();
	}

	public void readFields(PlayerInfo assetInfo, Context context) {
		// Reads in the same order writeFields writes: nickname, then the id.
		assetInfo.nickName = context.readString();
		assetInfo.vaporId = UuidSerializer2.INSTANCE.read(context);
	}

	public void writeFields(PlayerInfo assetInfo, ByteSink sink) {
		// Write order must match readFields; changing it breaks data already stored.
		sink.writeString(assetInfo.nickName);
		UuidSerializer2.INSTANCE.write(assetInfo.vaporId, sink);
	}

	@Override
	public void writeTo(Object o, ByteSink buffer) {
		writeFields((PlayerInfo) o, buffer);
	}

	@Override
	public void readInto(Object o, Context context) {
		readFields((PlayerInfo) o, context);
	}
}
