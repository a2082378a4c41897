/*
 * Records a file by relative path, size and checksum, so that a file on disk can later be checked
 * against it. Entries are built from a file under a root directory, with the path normalised to
 * forward slashes and no leading slash. They sort by path, then size, then checksum; equality and
 * hashing use all three fields.
 */
package unnamed;

import java.io.File;

public class FileEntry implements Comparable {
	String path = "";
	int size;
	long crc;

	public static final BotProvider SERIALIZER = new ResourceSerializer ();
	public static final Codec CODEC = new NamedIdSerializer ();

	public FileEntry () {
	}

	public FileEntry (String path, int fileSize, long crc32) {
		setPath (path);
		this.size = fileSize;
		this.crc = crc32;
	}

	/**
	 * A zero size or an empty path makes an entry invalid, so an entry for an empty file is never
	 * valid.
	 */
	public boolean isValid () {
		if (size == 0 || path.length () == 0)
			return false;
		return true;
	}

	public String getPath () {
		return path;
	}

	public int getSize () {
		return size;
	}

	public long getCrc () {
		return crc;
	}

	@Override
	public String toString () {
		return path + ":" + size + ":" + crc;
	}

	/**
	 * Backslashes become forward slashes first, so a leading backslash is also stripped; for
	 * example "\a\b" becomes "/a/b" and then "a/b". Only one leading slash is removed, with a
	 * warning.
	 */
	private void setPath (String path) {
		if (path.indexOf ('\\') != -1)
			path = path.replaceAll ("\\\\", "/");
		if (path.startsWith ("/")) {
			System.err.println ("warning: path starts with /");
			path = path.substring (1);
		}
		this.path = path;
	}

	public static FileEntry fromFiles (File directory, File file) {
		return fromFile (directory, FileUtils.relativePath (directory, file));
	}

	/**
	 * The file is checked in order: existence, length, then checksum. The checksum is read only
	 * when the earlier checks pass, and any exception counts as a mismatch.
	 */
	public static boolean matchesFile (FileEntry referenceEntry, File directory) {
		File file = new File (directory, referenceEntry.getPath ());
		try {
			if (!file.exists () || file.length () != referenceEntry.getSize () || (StreamUtil.crcOfFile (file)) != referenceEntry.getCrc ())
				return false;
		} catch (Exception exception) {
			return false;
		}
		return true;
	}

	public static FileEntry fromFile (File rootPath, String file) {
		File actualFile = new File (rootPath, file);
		int fileSize = (int) actualFile.length ();
		long crc32 = StreamUtil.crcOfFile (actualFile);
		return new FileEntry (file, fileSize, crc32);
	}

	/**
	 * Paths compare as text; sizes and checksums compare by difference, so equal fields give 0 and
	 * the next field decides.
	 */
	public int compareEntries (FileEntry other) {
		int result;
		if ((result = path.compareTo (other.path)) != 0)
			return result;
		if ((result = size - other.size) != 0)
			return result;
		return (int) (crc - other.crc);
	}

	@Override
	public boolean equals (Object other_) {
		if (this == other_)
			return true;
		if (other_ == null || getClass () != other_.getClass ())
			return false;
		FileEntry other = (FileEntry) other_;
		if (!path.equals (other.path) || size != other.size || crc != other.crc)
			return false;
		return true;
	}

	@Override
	public int hashCode () {
		int hash = 1;
		// Folds the long checksum's high and low halves into one int before mixing in path and
		// size.
		hash = hash * 31 + (int) (crc ^ (crc >>> 32));
		hash = hash * 31 + ((path == null) ? 0 : path.hashCode ());
		hash = hash * 31 + size;
		return hash;
	}

	@Override
	public int compareTo (Object other) {
		// The cast means comparing with anything but a FileEntry throws ClassCastException.
		return compareEntries ((FileEntry) other);
	}
}
