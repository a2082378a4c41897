package unnamed;

/**
 * Kinds of guaranteed-delivery packet: a session opening, its acknowledgement, a numbered
 * message, and the acknowledgement of a message.
 */
public enum PacketType {
	OPEN,
	OPEN_ACK,
	DATA,
	/**
	 * OrderedPacketChannel writes ACK ahead of each 16-bit number it acknowledges.
	 */
	ACK
}
