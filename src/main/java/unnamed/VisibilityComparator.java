package unnamed;

import java.util.Comparator;

class VisibilityComparator implements Comparator {
	
	final ServerListScreen panel;
	
	VisibilityComparator(ServerListScreen panel) {
		this.panel = panel;
	}
	
	public int compareByVisibility(ServerInfo2 o1, ServerInfo2 o2) {
		return (panel.isIgnored(o1) ? 0 : 2) - (panel.isIgnored(o2) ? 0 : 2);
	}
	
	public int compare(Object o1, Object o2) {
		return compareByVisibility((ServerInfo2) o1, (ServerInfo2) o2);
	}
}
