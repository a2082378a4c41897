package unnamed;

/**
 * Something in the game that belongs to a team and can attack or be attacked: planes, turrets.
 * Team members are shared over the network like other attached objects.
 */
public interface TeamMember extends NetworkObject {
	/** The team it fights for. */
	public Team getBody2();

	/** The index of the player slot it belongs to, or -1 when no player owns it. */
	public int getIndex();
}
