package unnamed;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds the paths used by the update process.
 *
 */
public class UpdateLocator {

	private static final Logger logger = Logger.getLogger(UpdateLocator.class);

	String launcherDir;

	String gameDir;

	List fileList;

	/** Local directory path */
	String localDirPath;

	/** Update directory path */
	String updateDirPath;

	/** Backup directory path */
	String backupDirPath;

	/** Name of the local version file */
	String localVersionName;

	/**
	 * Every path field starts as null and has to be assigned before the getters are used. new
	 * File(null) throws NullPointerException.
	 */
	UpdateLocator() {
	}

	/**
	 * Get the version of the current local installation.
	 * @return the current version.
	 */
	public Version getLocalVersion() {
		// If the version file is missing or cannot be parsed, the method returns Version.ZERO
		// instead of throwing, so callers treat that as no installation.
		Version version = Version.ZERO;
		try {
			ResourceConfig config = (ResourceConfig) XmlUtils.loadObject(new File(getLocalDir(), getLocalVersionName()), ResourceConfig.SERIALIZER);
			version = config.getVersion();
		} catch (Exception e) {
			// The exception itself is not logged; only this message is written.
			logger.error("Failed to find local version");
		}

		return version;
	}

	/** The local directory of the current installation */
	public File getLocalDir() {
		return new File(localDirPath);
	}

	/** The update directory */
	public File getUpdateDir() {
		return new File(updateDirPath);
	}

	/** The backup directory */
	public File getBackupDir() {
		return new File(backupDirPath);
	}

	/** Track the progress of the current update */
	public File getProgressFile() {
		// The progress file sits inside the update directory, so it is cleared along with that
		// directory.
		return new File(getUpdateDir(), "_update-progress.xml");
	}

	public String getLocalVersionName() {
		return localVersionName;
	}

	public static final BotProvider versionSerializer = new LaunchConfigCodec();

}
