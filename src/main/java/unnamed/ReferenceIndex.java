package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's table of renumbered ids: an id the client gave an item of its own is marked with
 * the id the server gave it, and references read later are looked up here.
 */
public class ReferenceIndex {
	private Map ids = new HashMap();

	public void mark(int localId, int serverId) {
		ids.put(Integer.valueOf(localId), Integer.valueOf(serverId));
	}

	/**
	 * Null when the id was never marked.
	 */
	public Integer lookup(int id) {
		return (Integer) ids.get(Integer.valueOf(id));
	}
}
