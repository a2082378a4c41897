package unnamed;

/**
 * Receives position updates for team members, and is also an Attachable2.
 */
public interface PositionHandler extends Attachable2 {

	/**
	 * Called with the new position of a {@link TeamMember}.
	 * 
	 * @param teamMember The team member
	 * @param x The x-coordinate of its position
	 * @param y The y-coordinate of its position
	 */
	public void onPosition(TeamMember teamMember, float x, float y);
	
}
