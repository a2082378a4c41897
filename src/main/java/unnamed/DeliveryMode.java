package unnamed;

/**
 * How a message travels: as one plain datagram, resent until acknowledged, resent and delivered
 * in order, or as a ping. The ordinal is written in the first BITS bits of every packet.
 */
public enum DeliveryMode {
	NON_GUARANTEED,
	GUARANTEED,
	GUARANTEED_ORDER,
	PING;

	public static final DeliveryMode[] VALUES = values();
	/**
	 * Four modes need 2 bits; a fifth mode would widen the field to 3 bits.
	 */
	public static final int BITS = MathUtils.ceilLog2(VALUES.length);
}
