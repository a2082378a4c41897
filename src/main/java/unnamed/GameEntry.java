package unnamed;

/**
 * Wraps an entity tracked by a {@link DamageTracker}.
 */
public class GameEntry {
	/** The entity that this instance wraps. */
	public TeamMember entity;

	public float scale;

	public int level;
	final DamageTracker owner;

	/**
	 * Constructs attributes.
	 * 
	 * @param entity
	 *            the entity to track
	 */
	public GameEntry(DamageTracker owner, TeamMember entity) {
		// The owning tracker is fixed at construction.
		this.owner = owner;
		this.entity = entity;
	}
}
