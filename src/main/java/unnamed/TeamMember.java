package unnamed;

/**
 * Something in the game that belongs to a team and can attack or be attacked: planes, turrets.
 */
public interface TeamMember {
	/** The team it fights for. */
	public Team getBody2();

	/** The index of the player slot it belongs to, or -1 when no player owns it. */
	public int getIndex();
}
