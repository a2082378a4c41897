package unnamed;

/**
 * Codec of Settings2: the enabled flag, then the count, which may be null.
 */
class PairCodec2 implements Codec {
	public Settings2 read(BitInputStream in) {
		Settings2 settings = new Settings2();
		settings.setEnabled(in.readBoolean());
		settings.setCount((Long) LongCodec.boxedCodec.read(in));
		return settings;
	}

	public void write(Settings2 settings, BitOutputStream out) {
		out.writeBoolean(settings.isEnabled());
		LongCodec.boxedCodec.write(settings.getCount(), out);
	}

	public void write(Object settings, BitOutputStream out) {
		write((Settings2) settings, out);
	}
}
