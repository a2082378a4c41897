/*
 * Records a file's absolute path, last-modified time and length so that snapshots can be compared,
 * hashed and sorted. A null File leaves path empty and both numbers at zero. equals, hashCode and
 * compareStamp all use the same three fields.
 */
package unnamed;

import java.io.File;

public class FileStamp implements Comparable {
  String path = "";

  long modified = 0;

  int size;

  public static final BotProvider serializer = new FileSnapshotSerializer();

  public FileStamp(File f) {
    this();
    if (f != null) {
      path = f.getAbsolutePath();
      modified = f.lastModified();
      size = (int) f.length();
    }
  }

  /**
   * The package-private no-argument constructor keeps the field defaults: path "", modified 0 and
   * size 0.
   */
  FileStamp() {

  }

  public String getPath() {
    return path;
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    FileStamp other = (FileStamp) obj;
    if (modified != other.modified) return false;
    if (size != other.size) return false;
    if (!Comparisons.equalNullSafe(path, other.path)) return false;
    return true;
  }

  public int compareStamp(FileStamp other) {
    int result;
    // Path decides first; modified and then size only break ties, so a sorted list of stamps
    // groups by path.
    if ((result = Comparisons.compareNullSafe(path, other.path)) != 0) {
      return result;
    }
    if ((result = Comparisons.compareNullSafe(Long.valueOf(modified), Long
        .valueOf(other.modified))) != 0) { return result; }
    if ((result = Comparisons.compareNullSafe(Integer.valueOf(size), Integer
        .valueOf(other.size))) != 0) { return result; }
    return result;
  }

  public int hashCode() {
    final int prime = 29;
    int result = 0;
    result = prime
        * result
        + path.hashCode();
    result = (int) (prime * result + modified);
    result = prime * result + size;
    return result;
  }

  public String toString() {
    return path + " " + modified;
  }

  public int compareTo(Object s) {
    return compareStamp((FileStamp) s);
  }
}
