package unnamed;

/**
 * Sparks and a puff of dust where a plane hits a wall, thrown off the wall along the contact
 * normal, more of them for a harder hit.
 */
public class ImpactEffect extends SparkEffect {
	/**
	 * One spark per 4 damage percent (Plane shows impacts from 4 percent), 2 to 12 of them.
	 */
	private static int countFor(float power) {
		// Example: power 30 gives round(7.5) = 8 sparks; power 3 rounds to 1 and is raised to 2;
		// power 60 is capped at 12.
		return MathUtils.clampInt(Math.round(power / 4.0f), 2, 12);
	}

	public ImpactEffect(MapData particles, Plane plane, MapView wall, Vec2 velocity, Contact contact,
			float power) {
		super(plane.getGame(), MathUtils.angle(contact.normal), velocity.length(),
				new Vec2(contact.anchorA), wall.getVelocity(), countFor(power), RgbaColor.WHITE);
		// Dust kicked off the wall, against the plane's motion; half as much as sparks.
		particles.add(new DustEffect(plane.getGame(), velocity, wall.getVelocity(),
				new Vec2(contact.anchorA), Math.max(1, countFor(power) / 2)));
	}
}
