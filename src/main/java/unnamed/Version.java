/*
 * A three-part version number that can be parsed from and printed as "major.minor.patch", turned
 * into a build number, ordered and compared for equality.
 */
package unnamed;

import org.apache.log4j.Logger;

public class Version
{
	private static final Logger log = Logger
			.getLogger(Version.class);
	public static final Version ZERO = new Version(0, 0, 0);
	final int major;
	final int minor;
	final int patch;

	public Version(int major, int minor, int patch)
	{
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	public Version()
	{
		this(0, 0, 0);
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(major);
		builder.append(".");
		builder.append(minor);
		builder.append(".");
		builder.append(patch);
		return builder.toString();
	}

	public static Version parse(String in)
	{
		int major = 0;
		int minor = 0;
		int patch = 0;
		// Splits on a literal dot. Missing parts stay 0, so "1.4" gives 1.4.0, and parts after the
		// third are ignored. A non-numeric part, or an empty string, makes parseInt throw
		// NumberFormatException.
		String[] split = in.split("\\.");
		if (split.length > 0)
		{
			major = Integer.parseInt(split[0]);
			if (split.length > 1)
			{
				minor = Integer.parseInt(split[1]);
				if (split.length > 2)
				{
					patch = Integer.parseInt(split[2]);
				}
			}
		}
		return new Version(major, minor, patch);
	}

	/**
	 * The build number: major * 10000 + minor * 100 + patch, so 1.2.3 is build 10203.
	 */
	public int getBuild()
	{
		// The number is unique only while minor and patch stay below 100: 1.100.0 and 2.0.0 both
		// give 20000.
		return major * 10000 + minor * 100 + patch;
	}

	/**
	 * Version.parse("0.7.3").isOlderThan(Version.parse("0.7.5")) returns true
	 */
	public boolean isOlderThan(Version other)
	{
		// The negation of "this is at least other", compared by major, then minor, then patch. For
		// 1.0.0 against 0.9.9 the majors differ and 1 >= 0, so the result is false.
		return !(major >= other.major && (major != other.major || minor >= other.minor)
				&& (major != other.major || minor != other.minor || patch >= other.patch));
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + major;
		// Uses the same three fields as equals, so equal versions hash alike.
		result = prime * result + patch;
		result = prime * result + minor;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Version other = (Version) obj;
		if (major != other.major)
			return false;
		if (patch != other.patch)
			return false;
		if (minor != other.minor)
			return false;
		return true;
	}

	public static final BotProvider serializer = new TripleVersionSerializer();
}
