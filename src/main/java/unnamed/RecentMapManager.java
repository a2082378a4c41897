package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The maps played recently, each a ResourceDescriptor of the map's path and the time it was last
 * played (in ms); cleanMapCache uses it to drop old cached maps.
 */
public class RecentMapManager {
	public static final BotProvider SERIALIZER = new RecentMapManagerSerializer();

	List recentMaps = new ArrayList();

	/**
	 * Records a map as played; an older entry of the same path is replaced.
	 */
	public void add(ResourceDescriptor map) {
		for (Iterator it = recentMaps.iterator(); it.hasNext();) {
			ResourceDescriptor entry = (ResourceDescriptor) it.next();
			// Entries with a null name are never removed as duplicates.
			if (entry.getName() != null && entry.getName().equals(map.getName()))
				it.remove();
		}
		// Appends, so the list runs from the oldest add to the newest.
		recentMaps.add(map);
	}

	public List getEntries() {
		return recentMaps;
	}

	public void setEntries(List entries) {
		// Keeps the given list itself, and later adds change it.
		this.recentMaps = entries;
	}
}
