/*
 * Orders files by absolute path length, longest first. For example, a 20-character path sorts
 * before a 12-character one, because 12 - 20 is negative.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileLengthComparator implements Comparator {

	final ImageCache owner;

	FileLengthComparator(ImageCache paramImageCache) {
		this.owner = paramImageCache;
	}

	public int compareFiles(File paramFile1, File paramFile2) {
		return paramFile2.getAbsolutePath().length()
				- paramFile1.getAbsolutePath().length();
	}

	public int compare(Object paramObject1, Object paramObject2) {
		return compareFiles((File) paramObject1, (File) paramObject2);
	}
}
