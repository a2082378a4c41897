package unnamed;

/**
 * Reads and writes a save as its name followed by one enabled flag; both sides must keep this
 * order.
 */
class GameSaveSerializer implements Codec {
	public GameSave read(BitInputStream in) {
		GameSave save = new GameSave();
		save.setName((String) StringSerializer.arraySerializer.read(in));
		save.setEnabled(in.readBoolean());
		return save;
	}

	public void serialize(GameSave save, BitOutputStream out) {
		StringSerializer.arraySerializer.write(save.getName(), out);
		out.writeBoolean(save.isEnabled());
	}

	/**
	 * Throws ClassCastException when given anything but a GameSave.
	 */
	public void write(Object save, BitOutputStream out) {
		serialize((GameSave) save, out);
	}
}
