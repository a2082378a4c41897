package unnamed;

import java.util.Set;

/**
 * Sets the ping of a GameServerInfo and notifies the manager's listeners.
 */
class VolumeChangeListener implements DoubleListener {
	private final GameServerInfo server;
	final ServerListManager manager;

	public VolumeChangeListener(ServerListManager manager, GameServerInfo server) {
		this.manager = manager;
		this.server = server;
	}

	@Override
	public void onChange(double value) {
		// Rounds to the nearest whole number, so 42.5 becomes 43.
		int ping = (int) Math.round(value);
		server.setPing(ping);
		// Every listener is told about the updated server; the cast assumes the set holds
		// Attachable.
		for(Attachable listener : (Set<Attachable>) manager.listeners) {
			listener.attach(server);
		}
	}
}
