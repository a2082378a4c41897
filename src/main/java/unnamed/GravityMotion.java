/*
 * Moves a point under gravity. x advances by velocity.x times numTicks in one step, while y is
 * stepped tick by tick, each tick adding velocity.y and then lowering it by 0.2925.
 */
package unnamed;

class GravityMotion extends ShadowSprite {

	final PlaneAiController owner;

	GravityMotion(PlaneAiController owner,
			PlaneAiController world,
						  AbstractMovement type, float t0, float dt) {
		super(world, type, t0, dt);
		this.owner = owner;
	}

	@Override
	public void advancePoint(Vec2 point, Vec2 velocity, int numTicks) {
		point.x += velocity.x * numTicks;
		for (int i = 0; i < numTicks; ++i) {
			point.y += velocity.y;
			velocity.y -= 0.2925f;
		}
	}
}
