/*
 * Codec for FileEntry that writes path, size and CRC in that order and reads them back in the same
 * order, so the two methods must change together.
 */
package unnamed;

class NamedIdSerializer implements Codec<FileEntry> {

	@Override
	public FileEntry read(BitInputStream input) {
		String path = input.readString();
		int size = input.readInt();
		long crc = input.readLong();
		return new FileEntry(path, size, crc);
	}

	@Override
	public void write(FileEntry value, BitOutputStream output) {
		output.writeString(value.getPath());
		output.writeInt(value.getSize());
		output.writeLong(value.getCrc());
	}
}
