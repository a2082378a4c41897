package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of the game's resources and the files that make it up; two configs are equal when
 * both version and file list match.
 */
public class ResourceConfig {
	public static final BotProvider SERIALIZER = new ResourceConfigSerializer();

	/**
	 * A new config starts at Version.ZERO with no entries, so two unread configs are equal.
	 */
	Version version = Version.ZERO;
	List resources = new ArrayList();

	public Version getVersion() {
		return version;
	}

	public List getEntries() {
		// Returns the live list; changing it changes equality and the hash.
		return resources;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ResourceConfig other = (ResourceConfig) obj;
		return version.equals(other.version) && resources.equals(other.resources);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal configs hash alike.
		return version.hashCode() * 31 + resources.hashCode();
	}
}
