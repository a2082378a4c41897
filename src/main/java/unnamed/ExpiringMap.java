/*
 * Maps UUIDs to values whose weights count down: tick subtracts the elapsed time from each weight
 * and removes entries that drop below zero, so get returns null both for ids never put and for ids
 * that have expired.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ExpiringMap {
    float timeout;
    
    public ExpiringMap(float timeout) {
        this.timeout = timeout; 
    }
    
    private Map entries = new HashMap();

    public void tick(float dt) {
        Iterator iter = entries.entrySet().iterator();
        WeightedValue entry;
        Map.Entry tmp;
        while(iter.hasNext()) {
            tmp = (Map.Entry) iter.next();
            entry = (WeightedValue) tmp.getValue();
            entry.weight -= dt;
            // Strictly below zero, so an entry whose weight reaches exactly 0 survives this tick;
            // iter.remove avoids a ConcurrentModificationException.
            if(entry.weight < 0) {
                iter.remove();
            }
        }
    }        

    public void put(UUID id, Object value) {
        // Putting an existing id replaces its entry with a fresh WeightedValue, which restarts
        // that entry's countdown.
        entries.put(id, new WeightedValue(this, value));
    }

    public Object get(UUID id) {
        WeightedValue entry = (WeightedValue) entries.get(id);
        if(entry == null) {
            return null;
        }
        else {
            return entry.value;
        }
    }
}
