package unnamed;

/**
 * Codec of ConfigEntry: the label, which may be null, then the enabled flag.
 */
class ConfigEntryCodec implements Codec<ConfigEntry> {
	public ConfigEntry read(BitInputStream in) {
		ConfigEntry entry = new ConfigEntry();
		// Read order must match write order, label first and then the flag, or the stream is
		// misread.
		entry.setLabel(StringSerializer.arraySerializer.read(in));
		entry.setEnabled(in.readBoolean());
		return entry;
	}

	public void write(ConfigEntry entry, BitOutputStream out) {
		StringSerializer.arraySerializer.write(entry.getLabel(), out);
		out.writeBoolean(entry.isEnabled());
	}
}
