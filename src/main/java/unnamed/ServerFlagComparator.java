/*
 * Orders servers so that default servers come after the rest. A default server scores 2, any other
 * scores 0, and the difference is returned.
 */
package unnamed;

import java.util.Comparator;

class ServerFlagComparator implements Comparator {
	
	final ServerListScreen owner;
	
	ServerFlagComparator(ServerListScreen serverListScreen) {
		owner = serverListScreen;
	}

	public int compareByFlag(GameServerInfo s1, GameServerInfo s2) {

		int v1 = 0;
		int v2 = 0;

		if(ServerListScreen.isDefaultServer(s1)) {
			v1 += 2;
		}
		if(ServerListScreen.isDefaultServer(s2)) {
			v2 += 2;
		}
		// A default s1 against a non-default s2 gives 2 - 0 = 2, so s1 sorts after s2, while two
		// defaults compare equal.
		return v1 - v2;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByFlag((GameServerInfo)arg0,(GameServerInfo)arg1);
	}
}
