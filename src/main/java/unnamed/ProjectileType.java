package unnamed;

/**
 * Flight times of shells that burst on a fuse rather than on impact.
 */
public class ProjectileType {
	/** The bomber's flak shell bursts after 0.45 seconds, its aim range (Bomber.AIM_RANGE). */
	public static final Duration FLAK = Bomber.AIM_RANGE;
}
