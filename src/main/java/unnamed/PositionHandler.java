package unnamed;

/**
 * Something a team member can damage, and also an Attachable2.
 */
public interface PositionHandler extends Attachable2 {

	/**
	 * Called when a {@link TeamMember} damages this.
	 * 
	 * @param teamMember The team member
	 * @param x The amount of damage
	 * @param y The heading of the hit
	 */
	public void takeDamage(TeamMember teamMember, float x, float y);
	
}
