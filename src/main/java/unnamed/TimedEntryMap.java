package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Addresses by session id, each kept until it has gone unrenewed for the timeout, in the units of
 * tick. Entries are removed only by tick; get does not check age.
 */
public class TimedEntryMap {
	private static final float TIMEOUT = 16000.0F;

	private Map entries = new HashMap();

	public boolean contains(UUID id) {
		// put never stores null, so any entry found counts as present.
		return entries.get(id) != null;
	}

	public HostAddress get(UUID id) {
		TargetEntry entry = (TargetEntry) entries.get(id);
		return entry == null ? null : entry.target;
	}

	/**
	 * Putting an existing id replaces its entry and restarts its countdown.
	 */
	public void put(UUID id, HostAddress address) {
		entries.put(id, new TargetEntry(this, address, TIMEOUT));
	}

	public void tick(float dt) {
		Iterator iter = entries.values().iterator();
		while (iter.hasNext()) {
			TargetEntry entry = (TargetEntry) iter.next();
			// An entry is removed only once its range drops below zero. With ticks of 1000 it
			// survives the sixteenth tick, at exactly 0, and goes on the seventeenth.
			entry.range -= dt;
			if (entry.range < 0) {
				iter.remove();
			}
		}
	}
}
