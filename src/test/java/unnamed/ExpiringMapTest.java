/*
 * Checks that ExpiringMap drops an entry once its ticks since the last put pass the timeout: after
 * 60 plus 60 of 100, only the entry put again survives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.UUID;

import org.junit.Test;

public class ExpiringMapTest {

	@Test
	public void entriesExpireAfterTheTimeoutAndPutRestartsTheCountdown() {
		ExpiringMap map = new ExpiringMap(100.0F);
		UUID kept = UUID.randomUUID();
		UUID dropped = UUID.randomUUID();
		map.put(kept, "a");
		map.put(dropped, "b");
		map.tick(60.0F);
		map.put(kept, "c");
		map.tick(60.0F);
		assertEquals("c", map.get(kept));
		assertNull(map.get(dropped));
	}
}
