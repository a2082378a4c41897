package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * File and path helpers. Relative paths use '/' as separator whatever the platform.
 */
public class FileUtils {
	private static final Logger LOG = Logger.getLogger(FileUtils.class);

	/**
	 * The text after the last '.' of the name, or "" when there is none: "maps/a.altx" gives
	 * "altx".
	 */
	public static String getExtension(String name) {
		String fileName = getFileName(name);
		// Only the last path element counts: "a.b/c" gives "", and ".x" gives "x".
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public static String getExtension(File file) {
		return getExtension(file.getName());
	}

	/**
	 * The name without its directories and extension: "maps/a.altx" gives "a".
	 */
	public static String getBaseName(String name) {
		String fileName = getFileName(name);
		// Only the last dot ends the base name: "a.tar.gz" gives "a.tar", ".x" gives "".
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	public static String getBaseName(File file) {
		return getBaseName(file.getName());
	}

	/**
	 * The last element of a '/' separated path: "a/b/c.png" gives "c.png".
	 */
	public static String getFileName(String path) {
		// Backslashes count as '/', so "a\b.png" gives "b.png"; a trailing '/' gives "".
		String p = path.replace('\\', '/');
		return p.substring(p.lastIndexOf('/') + 1);
	}

	/**
	 * The path without its last element: "a/b/c.png" gives "a/b", "c.png" gives "".
	 */
	public static String getParentPath(String path) {
		String p = path.replace('\\', '/');
		int slash = p.lastIndexOf('/');
		// A leading slash alone also gives "": "/a" gives "", like "a".
		return slash < 0 ? "" : p.substring(0, slash);
	}

	/**
	 * The same file with its extension replaced (or added): ("a/b.wav", "ogg") gives "a/b.ogg".
	 */
	public static File withExtension(File file, String extension) {
		// A bare name has no parent; File(null, name) then gives a relative file.
		return new File(file.getParentFile(), getBaseName(file) + "." + extension);
	}

	/**
	 * The canonical path, or the absolute path where the canonical one cannot be worked out.
	 */
	public static String getCanonicalPathSafe(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}

	/**
	 * The path of file below base with '/' separators ("" for base itself), or null when file is
	 * not below base.
	 */
	public static String relativePath(File base, File file) {
		String basePath = getCanonicalPathSafe(base);
		String filePath = getCanonicalPathSafe(file);
		// Checked before the separator is appended, after which base itself would no longer match.
		if (filePath.equals(basePath))
			return "";
		// The trailing separator keeps base "/a/b" from matching "/a/bc"; a root path already ends
		// with one.
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		if (!filePath.startsWith(basePath))
			return null;
		return filePath.substring(basePath.length()).replace(File.separatorChar, '/');
	}

	/**
	 * True when file does not lie below dir (paths compared canonically, so ".." cannot escape).
	 */
	public static boolean isNotWithin(File file, File dir) {
		String path = relativePath(dir, file);
		// An empty path means file is dir itself, which counts as not within.
		return path == null || path.length() == 0;
	}

	public static boolean isExistingFile(File file) {
		return file != null && file.isFile();
	}

	/**
	 * Creates the directory and its missing parents.
	 */
	public static void ensureDirectory(File dir) {
		// mkdirs also fails when the directory already exists, so isDirectory is checked again: a
		// directory made meanwhile by another thread or process is no error.
		if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory())
			LOG.error("Could not create directory " + dir);
	}

	/**
	 * Deletes a file, or a directory with everything in it; a missing file is left alone.
	 */
	public static void delete(File file) {
		// Contents go first, since File.delete fails on a non-empty directory.
		if (file.isDirectory())
			deleteContents(file, true);
		if (file.exists() && !file.delete())
			LOG.warn("Could not delete " + file);
	}

	/**
	 * Deletes the files in dir, and with recursive set its subdirectories too; dir itself stays.
	 */
	public static void deleteContents(File dir, boolean recursive) {
		File[] files = dir.listFiles();
		// null when dir is no directory or cannot be read; nothing is deleted then.
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				if (recursive)
					delete(files[i]);
			} else if (!files[i].delete()) {
				LOG.warn("Could not delete " + files[i]);
			}
		}
	}

	/**
	 * Copies src to dest, creating dest's directory where needed. I/O failures are rethrown
	 * unchecked.
	 */
	public static void copyFile(File src, File dest) {
		try {
			if (dest.getParentFile() != null)
				ensureDirectory(dest.getParentFile());
			InputStream in = new FileInputStream(src);
			try {
				// Opened inside the outer try, so in is closed even when dest cannot be opened.
				OutputStream out = new FileOutputStream(dest);
				try {
					StreamUtil.copyStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			dest.setLastModified(src.lastModified());
		} catch (Throwable t) {
			// The throwable is rethrown unchanged, so callers get the original IOException without
			// declaring it.
			throw rethrow(t);
		}
	}

	/**
	 * The files (not directories) in dir; with recursive set, those of its subdirectories too.
	 */
	public static List listFiles(File dir, boolean recursive) {
		return listFiles(dir, null, recursive);
	}

	/**
	 * The files in dir that the filter accepts; with recursive set, those of the subdirectories
	 * the filter accepts too. A null filter accepts everything.
	 */
	public static List listFiles(File dir, FilenameFilter filter, boolean recursive) {
		List result = new ArrayList();
		collect(dir, filter, recursive, result, false);
		return result;
	}

	/**
	 * As listFiles, with each file in canonical form.
	 */
	public static List listMatchingFiles(File dir, FilenameFilter filter, boolean recursive) throws IOException {
		List result = new ArrayList();
		for (Iterator it = listFiles(dir, filter, recursive).iterator(); it.hasNext();) {
			result.add(((File) it.next()).getCanonicalFile());
		}
		return result;
	}

	/**
	 * The directories below dir (dir itself left out); with recursive set, at every depth.
	 */
	public static List listDirectories(File dir, boolean recursive) {
		List result = new ArrayList();
		collect(dir, null, recursive, result, true);
		return result;
	}

	private static void collect(File dir, FilenameFilter filter, boolean recursive, List result, boolean directories) {
		// list() gives null for a missing or unreadable directory; nothing is added then.
		String[] names = dir.list();
		if (names == null)
			return;
		// Sorted so results come in the same order on every platform.
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			// The filter sees directory names as well: a rejected directory is neither listed nor
			// searched.
			if (filter != null && !filter.accept(dir, names[i]))
				continue;
			File file = new File(dir, names[i]);
			if (file.isDirectory()) {
				if (directories)
					result.add(file);
				if (recursive)
					collect(file, filter, recursive, result, directories);
			} else if (!directories) {
				result.add(file);
			}
		}
	}

	/**
	 * Shows a file chooser of the given JFileChooser dialog type, starting at lastFile; returns
	 * the chosen file, or null when cancelled.
	 */
	public static File showFileChooser(Component parent, String title, File lastFile, FileFilter filter, int dialogType) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setDialogType(dialogType);
		if (filter != null)
			chooser.setFileFilter(filter);
		if (lastFile != null) {
			// A directory opens the chooser inside it; a file is preselected in its own directory.
			if (lastFile.isDirectory())
				chooser.setCurrentDirectory(lastFile);
			else
				chooser.setSelectedFile(lastFile);
		}
		// A null button text keeps the default text of the dialog type.
		if (chooser.showDialog(parent, null) != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/**
	 * Throws the throwable as it is, checked or not; nothing is returned.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The unchecked cast to T is erased, so a checked throwable leaves without a throws
		// clause; the return type only lets callers write "throw rethrow(t)".
		throw (T) throwable;
	}
}
