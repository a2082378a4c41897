package unnamed;

import em.entry.EntryHelper;

/**
 * The build number of this install, worked out once from the local version that the version file
 * named by the locator settings holds: major * 10000 + minor * 100 + micro, so 1.2.3 is 10203.
 * An install whose version cannot be read counts as version 0.0.0.
 */
public class BuildInfo
{
	private static BuildInfo instance;

	private final int number;

	private BuildInfo(Version version)
	{
		// Fields do not carry: a minor or micro of 100 or more spills over, so 1.0.100 and 1.1.0
		// both give 10100.
		this.number = version.major * 10000 + version.minor * 100 + version.patch;
	}

	/**
	 * Synchronized so concurrent first calls read the version file only once and share one
	 * instance.
	 */
	public static synchronized BuildInfo getInstance()
	{
		if (instance == null)
		{
			UpdateLocator locator = EntryHelper.fromElement(EntryHelper.readElement());
			instance = new BuildInfo(locator != null ? locator.getLocalVersion() : Version.ZERO);
		}
		return instance;
	}

	public int getNumber()
	{
		return this.number;
	}
}
