package unnamed;

import java.io.File;

/**
 * Holds a selected file location.
 */
public class FileSelection {
	/**
	 * Null until setFile is called.
	 */
	private File file;

	/**
	 * Retrieves the selected file location.
	 *
	 * @return Local file location
	 */
	public File getFile() {
		return file;
	}

	/**
	 * Configures the selected file location.
	 *
	 * @param file The selected file.
	 */
	public void setFile(File file) {
		this.file = file;
	}

}
