package unnamed;

/**
 * How long an EMP disables what it hits, in ticks, as sent by EntityEvent: planes 2 seconds,
 * turrets 3.5 seconds (LoopyPlane.BULLET_WIDTH and BULLET_LENGTH, the loopy plane's EMP times).
 */
public class DamageType {
	/**
	 * Both values are read from LoopyPlane, so changing them there changes them here too.
	 */
	public static final int PLANE_EMP = LoopyPlane.BULLET_WIDTH;
	public static final int TURRET_EMP = LoopyPlane.BULLET_LENGTH;
}
