/*
 * Weapon movement for a Biplane. Each shot produces a HeavyCannon, and each motion update runs the
 * base motion, then pushes the plane along the reverse of the last aim angle and starts its muzzle
 * flash.
 */
package unnamed;

class LongRangeMachineGun extends AbstractMovement {
	final Biplane vehicle;
	float lastAngle;

    public LongRangeMachineGun(Biplane plane, Game game) {
        super(game, plane, plane.muzzlePosition, Biplane.missileInterval, 630.0f, Biplane.missileSpeedMode, 23.0f);
        vehicle = plane;
        setLabel("Long Range Machine Gun - fires accurate, controlled bursts");
    }

    @Override
    protected float computeDistance(Vec2 pos1, Vec2 pos2, float speed) {
        // Caches the base result so updateMotion can use it as an angle in degrees; until this
        // runs lastAngle is 0, giving a push of (-1.72, 0).
        lastAngle = super.computeDistance(pos1, pos2, speed);
        return lastAngle;
    }

    @Override
    public Projectile createAction() {
        return new HeavyCannon(getGame());
    }

    @Override
    public void updateMotion() {
        super.updateMotion();

        // A negative distance pushes the plane back 1.72 units against the firing direction.
        float muzzleDistance = -1.72f;
        vehicle.applyForce(muzzleDistance * MathUtils.cosDegrees(lastAngle), muzzleDistance * MathUtils.sinDegrees(lastAngle));
        vehicle.muzzleFlash.start();
    }
}
