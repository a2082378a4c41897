package unnamed;

/**
 * Something drawn at a place and angle that it interpolates between two game steps; each method
 * takes the fraction of a step and gives whole drawing units.
 */
public interface FloatIntMapper {
	/**
	 * Pass the same fraction to all three so place and angle match.
	 */
	public int getRenderX(float fraction);

	public int getRenderY(float fraction);

	public int getRenderAngle(float fraction);
}
