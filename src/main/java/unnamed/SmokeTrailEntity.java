/*
 * Trails smoke behind an owner for a set lifetime. The constructor adds a smoke emitter to the
 * world, and each update emits one particle from a random point of the owner's outline.
 */
package unnamed;

public class SmokeTrailEntity extends AnimatedEffect {
	private ConcaveCollisionGrid owner;
	private SmokeParticles emitter;

	public SmokeTrailEntity(Game game, ConcaveCollisionGrid owner, Duration lifetime) {
		super(lifetime);
		this.owner = owner;
		// The emitter's lifetime is the rounded default plus one, with drag 0.9, start alpha
		// raised by 0.1 and a layer one above its default.
		emitter = new SmokeParticles(this, game.getResources(),
				Math.round(SmokeParticles.DEFAULT_LIFETIME) + 1);
		emitter.setBlendMode(SmokeEmitter.orangeColor);
		emitter.drag = 0.9f;
		emitter.startAlpha += 0.1f;
		emitter.setLayer(emitter.getLayer() + 1);
		game.getWorld().add(emitter);
	}

	@Override
	public void update() {
		super.update();
		Vec2 vel = owner.getVelocity();
		Vec2 pos = owner.getPosition();

		// The emit point is the owner's position plus its velocity, rounded, one step ahead of the
		// owner.
		int x = Math.round(pos.x + vel.x);
		int y = Math.round(pos.y + vel.y);

		// The getBoundingRadius value, truncated, is used as the rotation in degrees.
		int angle = (int) owner.getBoundingRadius();

		float cos = MathUtils.cosDegrees(angle);
		float sin = MathUtils.sinDegrees(angle);
		Vec2[] pts = owner.getVertices();
		// emit from one random outline point, rotated by the owner's angle
		Vec2 pt = pts[MathUtils.randomInt(pts.length)];

		// For example, angle 90 turns outline point (3, 0) into offset (0, 3). The particle takes
		// the owner's velocity with 2 added to y.
		emitter.emit(x + pt.x * cos - pt.y * sin, y + pt.x * sin + pt.y * cos, vel.x, vel.y + 2f);
	}

	@Override
	public void collect(IntRect other, UpdateCallback subject) {}

	@Override
	public void dispose() {
		super.dispose();
	}
}
