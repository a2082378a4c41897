package unnamed;

/**
 * Visitor for the packet types.
 */
public interface FacebookResponseListener {
	/**
	 * One overload per packet type; adding a type means adding a method here.
	 */
	void visit( Profile capsule );
	/**
	 * Java picks the overload by the argument's static type at compile time.
	 */
	void visit( SelectionHolder livePoly );
	void visit( ConfigEntry commit );
}
