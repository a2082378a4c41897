package unnamed;

/**
 * Something a team member can damage, and also a NetworkObject.
 */
public interface PositionHandler extends NetworkObject {

	/**
	 * Called when a {@link TeamMember} damages this.
	 * 
	 * @param teamMember The team member
	 * @param x The amount of damage
	 * @param y The heading of the hit
	 */
	public void takeDamage(TeamMember teamMember, float x, float y);
	
}
