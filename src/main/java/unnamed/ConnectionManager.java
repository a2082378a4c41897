/*
 * Runs a per-address reliable-messaging handshake. Outgoing GuaranteedSender peers and incoming
 * OrderedPacketChannel sessions live in two concurrent maps keyed by address. onSync sends
 * messages and adds an OPEN header until the peer is acknowledged, while onPacket dispatches OPEN,
 * OPEN_ACK, DATA and ACK. onDisconnect is the periodic tick: it refreshes the shared clock, drives
 * timeouts and sweeps stale entries, so it must be called regularly.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ConnectionManager implements ConnectionCallback {

	private static final Logger logger = Logger.getLogger(ConnectionManager.class);
	private static final Random random = new Random(System.currentTimeMillis());

	private final MessageDispatcher connections;
	private final DeliveryMode sender;
	/**
	 * Only onDisconnect updates this clock; the other methods measure ages against the last tick.
	 */
	private long now;
	private long lastSweepTime;
	private Map peers = new ConcurrentHashMap();
	private Map sessions = new ConcurrentHashMap();

	public ConnectionManager(MessageDispatcher connections, DeliveryMode sender) {
		this.connections = connections;
		this.sender = sender;

		// Called here once so now is set before any packet arrives.
		onDisconnect();
	}

	public void onDisconnect() {
		now = System.currentTimeMillis();

		Iterator it = peers.values().iterator();
		while (it.hasNext()) {
			GuaranteedSender s = (GuaranteedSender) it.next();
			try {
				s.processTimeouts(now);
			} catch (Exception e) {
				logger.error("Exception updating " + s);
				logger.error(e, e);
			}
		}

		// Sweeps at most once every 5000 ms.
		if (now - lastSweepTime > 5000) {
			lastSweepTime = now;
			expire();
		}
	}

	public void remove(HostAddress connection) {
		sessions.remove(connection);
		peers.remove(connection);
	}

	private void expire() {
		Iterator it = peers.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			GuaranteedSender s = (GuaranteedSender) entry.getValue();
			// Peers that have sent nothing for over 20000 ms are dropped; sessions are dropped
			// when their timestamp is over 36000 ms old.
			if (now - s.getLastSentTime() > 20000) {
				it.remove();
			}
		}

		Iterator it2 = sessions.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry entry = (Map.Entry) it2.next();
			OrderedPacketChannel s = (OrderedPacketChannel) entry.getValue();
			if (now - s.getTimestamp() > 36000) {
				it2.remove();
			}
		}
	}

	public void onPacket(HostAddress endPoint, byte channel, Packet phraseBitReader) {
		final PacketType type = PacketWriter.readEnum(phraseBitReader);

		switch (type) {
		case OPEN: {
			int clientGroup = phraseBitReader.readInt();
			// The sender's onSync sets this flag when it already holds a session from us. When it
			// is false, our outgoing peer is stale, so it is removed and the next send starts a
			// fresh OPEN.
			boolean hasData = phraseBitReader.readBoolean();
			OrderedPacketChannel conn = (OrderedPacketChannel) sessions.get(endPoint);
			boolean sessionNull = conn == null;
			boolean idDiffers = conn != null && conn.getId() != clientGroup;
			// A repeated OPEN with the same group id keeps the existing session; only a new or
			// changed id replaces it.
			if (sessionNull || idDiffers) {
				sessions.put(endPoint, new OrderedPacketChannel(clientGroup, connections,
						endPoint, sender, now));

				if (!hasData) {
					if (peers.containsKey(endPoint)) {
						peers.remove(endPoint);
					}
				}
			}
			sendOpenAck(endPoint, clientGroup);

			//Process any following packets in this datagram
			onPacket(endPoint, channel, phraseBitReader);
		}
			break;
		case OPEN_ACK: {
			int clientGroup = phraseBitReader.readInt();
			GuaranteedSender s = (GuaranteedSender) peers.get(endPoint);
			// Group id 1 is the failure code the DATA branch sends. onSync never picks an id from
			// 0 to 15, so a real id cannot clash with it.
			if (clientGroup == 1) {
				//Failed
				remove(endPoint);
			} else if (s != null && s.getGroupId() == clientGroup && !s.isActive()) {
				s.setActive(true);
			}
		}
			break;
		case DATA: {
			OrderedPacketChannel conn = (OrderedPacketChannel) sessions.get(endPoint);
			// DATA for an unknown session is answered with OPEN_ACK 1, which makes the sender drop
			// its peer and reopen.
			if (conn == null) {
				PacketBuffer buf = connections.createHeader((byte) 0, sender);
				PacketWriter.writeEnum(PacketType.OPEN_ACK, buf);
				buf.writeInt(1);
				connections.sendPacket(endPoint, buf.toByteArray());
			} else {
				conn.onPacket(channel, phraseBitReader, now);
			}
		}
			break;
		case ACK: {
			GuaranteedSender s = (GuaranteedSender) peers.get(endPoint);

			if (s == null) {
				break;
			}

			s.acknowledge(phraseBitReader);
		}
			break;
		}
	}

	public void onSync(HostAddress endPoint, byte channel, PacketBuffer buf, PacketBuffer data,
			MessageCallback config) {

		GuaranteedSender conn = (GuaranteedSender) peers.get(endPoint);

		boolean connNull = conn == null;
		boolean inactive = conn != null && now - conn.getLastSentTime() > 20000;

		if (connNull || inactive) {
			int clientGroup;
			// The loop rejects 0 to 15: a draw of 7 retries, while -3 or 16 is kept.
			do {
				clientGroup = random.nextInt();
			} while (clientGroup >= 0 && clientGroup <= 15);

			conn = new GuaranteedSender(clientGroup, connections, endPoint, now);

			peers.put(endPoint, conn);
		}

		// Until an OPEN_ACK activates the peer, every message carries OPEN, the group id and
		// whether we hold a session from that address.
		if (!conn.isActive()) {
			PacketWriter.writeEnum(PacketType.OPEN, buf);
			buf.writeInt(conn.getGroupId());
			buf.writeBoolean(sessions.containsKey(endPoint));
		}

		conn.sendMessage(channel, buf, data, now, config);
	}

	private void sendOpenAck(HostAddress connection, int clientGroup) {
		PacketBuffer buf = connections.createHeader((byte) 0, sender);
		PacketWriter.writeEnum(PacketType.OPEN_ACK, buf);
		buf.writeInt(clientGroup);
		connections.sendPacket(connection, buf.toByteArray());
	}
}
