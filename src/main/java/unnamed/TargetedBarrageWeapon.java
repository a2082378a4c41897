/*
 * Network-synchronized event aimed at a target plane. execute resolves the target handle, and if
 * the plane is alive it adds spread to the plane's vertical velocity. When the owner has round
 * state and isCameraInside accepts offset with a margin of 133, it first spawns five textured
 * fragments cut from the plane's current sprite, each flying toward offset. read and write carry
 * the type and target handles, spread in the range -25 to 25, and offset as a bounded point, all
 * in the same order.
 */
package unnamed;

import org.apache.log4j.Logger;

public class TargetedBarrageWeapon extends ComponentBase {

	private static final Logger log = Logger
			.getLogger(TargetedBarrageWeapon.class);

	private Handle typeRef;
	/**
	 * Targets are kept as handles and resolved against the owner when execute runs.
	 */
	private Handle targetRef;
	private float spread;
	private Vec2 offset;

	public TargetedBarrageWeapon(Game game) {
		super(game);
		this.offset = new Vec2();
	}

	public TargetedBarrageWeapon(Game game, TeamMember type, NetworkObject target,
			float spread, Vec2 offset) {
		this(game);
		this.typeRef = game.getHandle(type);
		this.targetRef = game.getHandle(target);
		this.spread = spread;
		// Writes into the Vec2 created by the chained constructor instead of storing the caller's
		// reference.
		this.offset.set(offset);
	}

	@Override
	public void execute() {
		Renderable target = (Renderable) targetRef.resolve(getOwner());
		// A target that isn't a Plane is logged and otherwise ignored.
		if (target instanceof Plane) {
			Plane plane = (Plane) target;
			if (plane.isAlive()) {
				if (getOwner().hasRoundState()
						&& getOwner().isCameraInside(offset.x, offset.y, 133.0f)) {
					spawnBarrage(plane);
				}
				// The velocity change applies whether or not fragments are drawn, so its effect on
				// the plane doesn't depend on the camera.
				plane.addVerticalVel(spread);
			}
		} else {
			log.info("EEVT?: " + target.getClass());
		}
	}

	@Override
	public void read(BitInputStream in) {
		typeRef = getOwner().getHandle(in, TeamMember.class);
		targetRef = getOwner().getHandle(in, Renderable.class);
		// Must mirror write: both handles, then spread, then offset, with the same range, step and
		// bound arguments.
		spread = in.readScaled(-25.0f, 25.0f, 10.0f);
		WireCodecs.readBoundedPoint(in, offset, getOwner().getWorld(), 50);
	}

	@Override
	public void write(BitOutputStream out) {
		getOwner().writeHandle(out, typeRef);
		getOwner().writeHandle(out, targetRef);
		out.writeRangedFloat(-25.0f, 25.0f, 10.0f, spread);
		WireCodecs.writeBoundedPoint(out, offset, getOwner().getWorld(), 50);
	}

	/**
	 * Picks five vertices spaced shape.length / 5 apart from a random start. For example, 20
	 * vertices give a step of 4, so the fragments use start, start+4, and so on up to start+16.
	 */
	private void spawnBarrage(Plane plane) {
		Duration duration = new Duration(BlueExplosionEffect.TINT.getValue()
				* 0.7f);
		Vec2 shape[] = plane.getVertices();
		int baseStep = 5;
		int step = shape.length / baseStep;
		int firstOffset = MathUtils.randomInt(step);
		for (int i = 0; i < baseStep; ++i) {
			Vec2 p = shape[firstOffset + i * step];
			Viewport view = plane.getFrame(plane.findFrameIndex(plane
					.getHeading()));
			ImageRegion region = view.getLevel();
			Texture tex = region.getTextures()[0];
			double tCoords[] = region.getUvCoords();
			int sizes[] = region.getPixelRects();
			float minX1 = (float) tCoords[0];
			float minY1 = (float) tCoords[1];
			float maxX1 = (float) tCoords[2];
			float maxY1 = (float) tCoords[3];
			float minX2 = sizes[0];
			float minY2 = sizes[1];
			float maxX2 = sizes[2];
			float maxY2 = sizes[3];
			// Each fragment covers up to 6 pixels on each side of its vertex, clamped to the
			// frame's pixel rectangle.
			float d = 6.0f;
			// Places the vertex in the frame's pixel space, measured from the rectangle's minimum
			// corner less the camera position.
			float ox = minX2 - view.getCamera().position.x;
			float oy = minY2 - view.getCamera().position.y;
			float shapeMinX = MathUtils.max(minX2, ox + p.x - d);
			float shapeMinY = MathUtils.max(minY2, oy + p.y - d);
			float shapeMaxX = MathUtils.min(maxX2, ox + p.x + d);
			float shapeMaxY = MathUtils.min(maxY2, oy + p.y + d);
			// MathUtils.remap carries the clamped pixel box from the pixel range to the region's
			// texture-coordinate range, so each fragment shows that patch of the sprite.
			float texMinX = MathUtils.remap(shapeMinX, minX2, maxX2, minX1,
					maxX1);
			float texMinY = MathUtils.remap(shapeMinY, minY2, maxY2, minY1,
					maxY1);
			float texMaxX = MathUtils.remap(shapeMaxX, minX2, maxX2, minX1,
					maxX1);
			float texMaxY = MathUtils.remap(shapeMaxY, minY2, maxY2, minY1,
					maxY1);
			Particle barrage = new TexturedQuadParticle(this, 3, 1.0f, duration,
					shapeMinX, shapeMinY, tex, texMinX, texMaxY, shapeMaxY,
					texMinY, texMaxX, shapeMaxX);
			barrage.setType(0);
			barrage.setOrientation(plane.getHeading());
			// Rotates the vertex by the heading so the fragment starts at the matching point on
			// the turned plane.
			float cosA = MathUtils.cosDegrees(plane.getHeading());
			float sinA = MathUtils.sinDegrees(plane.getHeading());
			float rx = p.x * cosA - p.y * sinA;
			float ry = p.x * sinA + p.y * cosA;
			barrage.setPosition(plane.getPosition().x + rx,
					plane.getPosition().y + ry);
			// Speed is distance divided by the duration value; for example, 70 units with a
			// duration value of 0.7 gives 100.
			float a = MathUtils.angleBetween(barrage.getPosition(), offset);
			float v = MathUtils.pointDistance(barrage.getPosition(), offset)
					/ duration.getValue();
			barrage.setVelocity(MathUtils.cosDegrees(a) * v,
					MathUtils.sinDegrees(a) * v);
			barrage.setAngularVelocity(MathUtils.randomFloatRange(-2.0f, 2.0f));
			getOwner().getWorld().add(barrage);
		}
	}
}
