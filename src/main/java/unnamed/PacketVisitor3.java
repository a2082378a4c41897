package unnamed;

/**
 * Visitor for the packet types.
 */
public interface PacketVisitor3 {
	/**
	 * One overload per packet type; adding a type means adding a method here.
	 */
	void a( CapsulePacket capsule );
	void a( LivePolyPacket livePoly );
	void a( CommitPacket commit );
}
