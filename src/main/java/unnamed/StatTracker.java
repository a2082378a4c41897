/*
 * A registry of named stats plus per-instance values: each createStat call appends to a static
 * list, and each new tracker creates a RangedValue for every stat registered up to that point.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatTracker {
	/**
	 * Static initialisers run in textual order, so this list must be declared above the constants
	 * that call createStat, or those calls would hit a null list.
	 */
	private static List allStats = new ArrayList<>();

	private static Quality createStat(String s) {
		Quality k = new Quality(s);
		allStats.add(k);
		return k;
	}

	public static final Quality ASSISTS = createStat("assists");
	public static final Quality VETERAN_LEVEL = createStat("veteran_level");
	public static final Quality KILLS = createStat("kills");
	private Map values = new HashMap<>();

	public StatTracker() {
		Iterator<Quality> iterator = allStats.iterator();
		while (iterator.hasNext()) {
			Quality k = iterator.next();
			values.put(k, new RangedValue(k));
		}
	}

	public RangedValue getStat(Quality k) {
		// Returns null for a Quality that was not registered when this tracker was built.
		return (RangedValue) values.get(k);
	}

	public void reset() {
		Iterator<RangedValue> iterator = values.values().iterator();
		while (iterator.hasNext()) {
			RangedValue rp1 = iterator.next();
			// Every tracked value is set to 0; the map's entries themselves are kept.
			rp1.setValue(Integer.valueOf(0));
		}
	}

	public void flush() {
	}
}
