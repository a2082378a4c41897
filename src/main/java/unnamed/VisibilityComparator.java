/*
 * Orders servers so ignored ones come before visible ones. An ignored server counts 0 and any
 * other counts 2, so compare returns -2, 0 or 2, and servers with equal status compare equal.
 */
package unnamed;

import java.util.Comparator;

class VisibilityComparator implements Comparator {
	
	final ServerListScreen panel;
	
	VisibilityComparator(ServerListScreen panel) {
		this.panel = panel;
	}
	
	public int compareByVisibility(GameServerInfo o1, GameServerInfo o2) {
		return (panel.isIgnored(o1) ? 0 : 2) - (panel.isIgnored(o2) ? 0 : 2);
	}
	
	public int compare(Object o1, Object o2) {
		return compareByVisibility((GameServerInfo) o1, (GameServerInfo) o2);
	}
}
