package unnamed;

import java.util.UUID;

/**
 * Addresses by session id, each kept until it has gone unrenewed for the timeout, in the units of
 * tick.
 */
public class TimedEntryMap {
	private static final float TIMEOUT = 16000.0F;

	private ExpiringMap entries = new ExpiringMap(TIMEOUT);

	public boolean contains(UUID id) {
		return entries.get(id) != null;
	}

	public HostAddress get(UUID id) {
		return (HostAddress) entries.get(id);
	}

	public void put(UUID id, HostAddress address) {
		entries.put(id, address);
	}

	public void tick(float dt) {
		entries.tick(dt);
	}
}
