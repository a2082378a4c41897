/*
 * Hands out integer ids from a fixed inclusive range, smallest free id first, and makes a released
 * id wait expiry seconds before it can be reused. release starts a countdown in activeIds. tick
 * subtracts the elapsed seconds and moves ids whose countdown has reached zero back into the
 * sorted free set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TimedIdPool {
    private final float expiry;
    private Map activeIds = new HashMap();
    private Set freeIds = new TreeSet();

    public TimedIdPool(float expiryTime, int minInclusive, int maxInclusive) {
        expiry = expiryTime;
        // A range of 1 to 4 gives free ids {1, 2, 3, 4}; a minimum above the maximum leaves the
        // pool empty.
        for (int i = minInclusive; i <= maxInclusive; ++i) {
            freeIds.add(i);
        }
    }

    public void tick(float nSeconds) {
        if (activeIds.size() > 0) {
            // Iterates over a copy of the keys, so entries can be removed and updated inside the
            // loop.
            List ids = new ArrayList(activeIds.keySet());
            for (Object key : ids) {
                int id = (Integer) key;
                float time = (Float) activeIds.get(id) - nSeconds;
                // With expiry 2, ticks of 1.5 and then 0.5 bring the countdown to 0, and the id
                // becomes free again.
                if (time <= 0.0f) {
                    activeIds.remove(id);
                    freeIds.add(id);
                } else {
                    activeIds.put(id, time);
                }
            }
        }
    }

    public void release(int id) {
        // The id is not checked against the range; releasing it again restarts its countdown.
        activeIds.put(id, expiry);
    }

    public int acquire() {
        Iterator iter = freeIds.iterator();
        // The TreeSet iterates in ascending order, so the smallest free id is taken; an empty pool
        // throws NoSuchElementException.
        int value = (Integer) iter.next();
        iter.remove();
        return value;
    }

    public Set freeSet() {
        // Returns the live free set, not a copy.
        return freeIds;
    }
}
