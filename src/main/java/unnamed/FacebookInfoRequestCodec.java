package unnamed;

/**
 * Codec of FacebookInfoRequest: the enabled flag, then the count, which may be null.
 */
class FacebookInfoRequestCodec implements Codec {
	public FacebookInfoRequest read(BitInputStream in) {
		FacebookInfoRequest settings = new FacebookInfoRequest();
		settings.setEnabled(in.readBoolean());
		// The cast expects the boxed codec to give a Long or null.
		settings.setCount((Long) LongCodec.boxedCodec.read(in));
		return settings;
	}

	public void write(FacebookInfoRequest settings, BitOutputStream out) {
		out.writeBoolean(settings.isEnabled());
		LongCodec.boxedCodec.write(settings.getCount(), out);
	}

	/**
	 * Untyped Codec entry point; any other type throws ClassCastException.
	 */
	public void write(Object settings, BitOutputStream out) {
		write((FacebookInfoRequest) settings, out);
	}
}
