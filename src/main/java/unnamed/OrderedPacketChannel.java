package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Receiving end of one peer's guaranteed session: acknowledges every numbered message, drops the
 * resends already handled, and for GUARANTEED_ORDER holds early messages until the gap before them
 * is filled.
 */
public class OrderedPacketChannel {
	private static final Logger log = Logger.getLogger(OrderedPacketChannel.class);

	private final int id;
	private final MessageDispatcher connections;
	private final HostAddress endPoint;
	private final DeliveryMode mode;
	private long timestamp;

	/** Highest sequence number seen; the reference for rebuilding 16-bit numbers. */
	private int highest;
	/** Next number to deliver in order; the sender's first message is 1. */
	private int nextInOrder = 1;
	/** Numbers already delivered when order does not matter. */
	private Set delivered = new HashSet();
	/** Early messages waiting for their turn, keyed by number. */
	private Map waiting = new HashMap();

	public OrderedPacketChannel(int id, MessageDispatcher connections, HostAddress endPoint, DeliveryMode mode, long now) {
		this.id = id;
		this.connections = connections;
		this.endPoint = endPoint;
		this.mode = mode;
		this.timestamp = now;
	}

	public int getId() {
		return id;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Reads the message number written by GuaranteedSender.sendMessage; the rest of the packet is
	 * the message.
	 */
	public synchronized void onPacket(byte channel, Packet packet, long now) {
		timestamp = now;
		// highest only grows, so a late resend never moves the reference used to rebuild numbers.
		int seq = BitCodec.readWrapped(packet, 16, highest);
		if (seq > highest) {
			highest = seq;
		}
		// The ack goes out before the duplicate checks, so a resend whose first ack was lost is
		// acknowledged again.
		sendAck(seq);

		if (mode == DeliveryMode.GUARANTEED_ORDER) {
			// Below nextInOrder means already delivered; already in waiting means already
			// buffered.
			if (seq < nextInOrder || waiting.containsKey(Integer.valueOf(seq))) {
				return;
			}
			waiting.put(Integer.valueOf(seq), new Object[] { Byte.valueOf(channel), packet });
			Object[] next;
			// Drains the consecutive run, e.g. with 4 and 5 waiting, arrival of 3 delivers 3, 4
			// and 5 and leaves nextInOrder at 6.
			while ((next = (Object[]) waiting.remove(Integer.valueOf(nextInOrder))) != null) {
				nextInOrder++;
				deliver(((Byte) next[0]).byteValue(), (Packet) next[1]);
			}
		} else {
			if (!delivered.add(Integer.valueOf(seq))) {
				return;
			}
			// Resends stop after about 8 seconds, so numbers far behind can no longer come back.
			if (delivered.size() > 2048) {
				for (Iterator i = delivered.iterator(); i.hasNext();) {
					// Keeps numbers within 1024 of highest, e.g. with highest 5000, everything
					// below 3976 is dropped.
					if (((Integer) i.next()).intValue() < highest - 1024) {
						i.remove();
					}
				}
			}
			deliver(channel, packet);
		}
	}

	private void sendAck(int seq) {
		PacketBuffer buf = connections.createHeader((byte) 0, mode);
		PacketWriter.writeEnum(PacketType.ACK, buf);
		// Only the low 16 bits are sent; the sender rebuilds the rest.
		BitCodec.writeBits(buf, 16, seq);
		connections.sendPacket(endPoint, buf.toByteArray());
	}

	private void deliver(byte channel, Packet packet) {
		try {
			// Handler failures are logged and swallowed, so one bad message neither stops the
			// in-order drain nor loses later deliveries.
			connections.dispatchToHandler(endPoint, channel, packet);
		} catch (Exception e) {
			log.error(e, e);
		}
	}
}
