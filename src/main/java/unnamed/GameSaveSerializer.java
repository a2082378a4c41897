/*
 * Encodes a SettingsEntry as its label string followed by one enabled bit, and read decodes them
 * in that same order.
 */
package unnamed;

class GameSaveSerializer implements Codec {
	public SettingsEntry read(BitInputStream in) {
		SettingsEntry save = new SettingsEntry();
		// Field order must match serialize, or the bit stream is misread.
		save.setLabel(StringSerializer.arraySerializer.read(in));
		save.setEnabled(in.readBoolean());
		return save;
	}

	public void serialize(SettingsEntry save, BitOutputStream out) {
		StringSerializer.arraySerializer.write(save.getLabel(), out);
		out.writeBoolean(save.isEnabled());
	}

	/**
	 * Throws ClassCastException when given anything but a SettingsEntry.
	 */
	public void write(Object save, BitOutputStream out) {
		serialize((SettingsEntry) save, out);
	}
}
