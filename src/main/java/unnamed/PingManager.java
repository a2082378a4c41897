package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Sends pings and manages the in-flight ping requests.
 */
public class PingManager extends AbstractDispatchHandler {

	private static final Logger logger = Logger.getLogger(PingManager.class);

	/**
	 * Not synchronized, so sendPing must not be called from several threads at once, or ids may
	 * repeat.
	 */
	private int nextPingId;
	/**
	 * A concurrent map lets replies from handle() mark entries while updatePings() iterates and
	 * removes them.
	 */
	private Map pendingPings = new ConcurrentHashMap();

	private double currentTime() {
		return Clock.now();
	}

	/** Create a new ping request */
	public void sendPing(HostAddress session, DoubleListener listener) {
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			// The id is recorded before sending, so a reply that arrives quickly still finds its
			// entry.
			int pingId = nextPingId++;
			pendingPings.put(pingId, new TimedValue(session, listener, currentTime()));

			PacketBuffer data = new PacketBuffer();
			data.writeBoolean(true);  // isRequest
			data.writeInt(pingId);

			send(session, DeliveryMode.PING, data);

		} catch (IOException e) {
			logger.error(e, e);
		}
	}

	@Override
	public void handle(HostAddress session, Packet packet) {
		try {
			if (false) throw new IOException(); // the calls below throw it undeclared
			if (packet.readBoolean()) {
				// Request, reply
				int pingId = packet.readInt();

				PacketBuffer data = new PacketBuffer();
				data.writeBoolean(false); // isRequest
				data.writeInt(pingId);

				send(session, DeliveryMode.PING, data);

			} else {
				// Is a reply.
				Integer pingId = packet.readInt();

				TimedValue ping = (TimedValue)pendingPings.get(pingId);
				if (ping != null) {
					// A reply is accepted only from the session the ping was sent to. Otherwise
					// the entry stays pending until it times out.
					if (!ping.getTeam().equals(session)) {
						logger.info("ping ip mismatch: " + ping.getTeam() + " vs " + session);
					} else {
						ping.setEnd(currentTime());
					}

				}
			}

		} catch (IOException e) {
			logger.error(e, e);
		}
	}

	/** Apply timeouts and message back to original source */
	@SuppressWarnings("unchecked")
	public void updatePings() {
		Set pings = pendingPings.entrySet();
		if (pings.size() <= 0) {
			return;
		}

		double startTime = currentTime();

		for (Iterator p = pings.iterator(); p.hasNext();) {
			Map.Entry<?,?> entry = (Map.Entry<?,?>)p.next();
			TimedValue ping = (TimedValue)entry.getValue();
			
			// If it hasn't got through yet, check if it has timed out.
			if (!ping.isEnded()) {
				if (startTime - ping.getStart() > 999) {
					// An unanswered ping is closed at start + 999, so it reports 999 and is then
					// removed in the same pass.
					ping.setEnd(ping.getStart() + 999);
				}
			}

			// Tie off the reference.
			if (ping.isEnded()) {
				if (ping.getDuration() > 999) {
					ping.setEnd(ping.getStart() + 999);
				}

				ping.getOwner().onChange(ping.getDuration());
				// Removes through the iterator so the rest of the loop is not disturbed.
				p.remove();
			}
		}
	}

}
