package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the network port used to send and receive packets.
 */
public class PortSetting {
	/** The shared instance. */
	private static final PortSetting instance = new PortSetting();
	/** Objects that want to know when the port changes. */
	private final List listeners = new ArrayList();
	/** The port in use by the game. */
	int port = 27272;

	/** Initializes values. */
	protected PortSetting() {
	}

	/** @return a string describing the port. */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("port=`").append(port).append("'");
		sb.append(">");
		return sb.toString();
	}

	/**
	 * Configures a callback that will be notified when the port setting is
	 * changed.
	 * 
	 * @param listener
	 *            a callback to notify when the port changes
	 */
	public void addListener(IntCallback listener) {
		// Removing first keeps each listener in the list at most once, so adding the same callback
		// twice still notifies it only once per change.
		removeListener(listener);
		listeners.add(listener);
	}

	/**
	 * Removes a callback so that it stops being notified when the port setting
	 * is changed.
	 * 
	 * @param listener
	 *            a callback previously installed by
	 *            {@link #addListener(IntCallback)}
	 */
	public void removeListener(IntCallback listener) {
		listeners.remove(listener);
	}

	public static PortSetting getInstance() {
		return instance;
	}

	/** @return the port */
	public int getPort() {
		return port;
	}

	/**
	 * Changes the port setting.
	 * 
	 * @param port
	 *            the new port
	 */
	public void setPort(int port) {
		final int oldPort = this.port;
		// Listeners fire only on a real change; setting the current value again notifies nobody.
		if (port != oldPort) {
			this.port = port;

			// Notify all listeners that the port changed
			for (final Iterator it = listeners.iterator(); it.hasNext();) {
				final IntCallback l = (IntCallback) it.next();
				l.onValue(port);
			}
		}
	}

	/**
	 * Overwrites the port setting with values from another instance.
	 * 
	 * @param other
	 *            a setting to copy from
	 */
	public void copyPortFrom(PortSetting other) {
		setPort(other.port);
	}

	/** The defaultHandler for network options. */
	public static final BotProvider defaultHandler = new NetworkOptionsCodec();

	/** Resets the port to its default value. */
	public void resetPort() {
		// A fresh instance carries the field's default of 27272, so this goes through setPort and
		// notifies listeners only if the port differs.
		copyPortFrom(new PortSetting());
	}
}
