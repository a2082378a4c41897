package unnamed;

/**
 * Bit flags of the things in the world. An entity's category bits say what it is (what
 * Renderable.getType returns); its mask bits say which categories it reacts to on contact (what
 * getCollisionFlags returns): EntityContainer attaches b to a when a's mask shares a bit with b's
 * category. Projectiles, particles and sprites keep further flags of their own, below.
 */
public final class ShapeFlags {
	// Categories.
	public static final int PLANE = 1;
	/**
	 * Each category is a single bit, so categories combine with | and are tested with &.
	 */
	public static final int PROJECTILE = 2;
	/** Map geometry and anything that blocks like it. */
	public static final int SOLID = 4;
	/** Things that weapons may damage: bases and other structures. */
	public static final int TARGETABLE = 8;
	public static final int TURRET = 16;
	public static final int PICKUP = 32;
	public static final int HOOP = 64;
	/** What a power-up's pick-up area senses: a plane carries it as well (PLANE_CATEGORY), as it
	 * carries HOOP, what a hoop senses (Node.attach). */
	public static final int SENSOR = 128;
	/** Fixed markers of the map, such as goals. */
	public static final int STATIC = 256;
	/**
	 * The highest category bit; adding a category takes 1024 next.
	 */
	public static final int PARTICLE_CATEGORY = 512;

	/**
	 * These plural names alias the flags above with the same values.
	 */
	public static final int PLANES = PLANE;
	/**
	 * 1 | 128 | 64 = 193, so pick-up areas and hoops both sense a plane.
	 */
	public static final int PLANE_CATEGORY = PLANE | SENSOR | HOOP;
	public static final int PROJECTILES = PROJECTILE;
	public static final int MAP = SOLID;
	/**
	 * A structure is exactly TARGETABLE, 8.
	 */
	public static final int STRUCTURE = TARGETABLE;
	/** Everything that moves and can be hit. */
	public static final int ENTITIES = PLANE | PROJECTILE | TURRET | PICKUP;

	// Masks.
	/** A plane reacts to the map and projectiles; a pick-up reacts to the plane (PowerupContainer.attach). */
	public static final int PLANE_MASK = SOLID | PROJECTILE;
	/** What a projectile or a moving effect reacts to by default: the map, planes, structures and
	 * turrets. */
	public static final int DEFAULT_FLAGS = SOLID | PLANE | TARGETABLE | TURRET;

	// Projectile flags.
	/** Collides with planes of other teams (set when the shooter has a valid team). */
	public static final int FLAG_A = 1;
	/** The projectile's category as a body: a projectile. */
	public static final int FLAG_B = PROJECTILE;
	/** Leaving the level at the top or bottom counts as a hit. */
	public static final int FLAG_C = 4;
	/** Collides with what it meets. */
	public static final int COLLIDE = 8;
	/** Steers after a target. */
	public static final int TRACK = 16;
	/** Deals damage on contact. */
	public static final int DAMAGING = 32;

	// Particle and sprite flags.
	public static final int DEFAULT = 0;
	/**
	 * These flags reuse values 1 to 64 of the categories with other meanings; keep them out of
	 * category and mask fields.
	 */
	public static final int MOVING = 1;
	public static final int SPINNING = 2;
	public static final int FADING = 4;
	public static final int FADE_OUT = 8;
	public static final int NO_COLLISION = 16;
	/** Made by this map, so it is removed with the map. */
	public static final int FROM_THIS_MAP = 32;
	public static final int NEVER_SHOW_ON_MINIMAP = 64;
	/**
	 * 1 | 4 | 16 = 21: a particle moves and fades but does not collide.
	 */
	public static final int PARTICLE_FLAGS = MOVING | FADING | NO_COLLISION;

	/** Draw layer of curved lines. */
	public static final int CURVED_LAYER = 3;

	/**
	 * No instances; the class only holds constants.
	 */
	private ShapeFlags() {
	}
}
