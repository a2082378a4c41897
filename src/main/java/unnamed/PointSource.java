package unnamed;

/**
 * Something made of a list of points, such as an outline.
 */
public interface PointSource {
	/** The points, in order. */
	public Vec2[] toArray();
}
