/*
 * Beam projectile that stays attached to its owning plane and is recomputed every tick. On update
 * it rebuilds the start and end points from the plane, uses findHit to cut the beam at the nearest
 * entity that passes the team checks, and, for the local owner, queues an AimBehavior at the
 * server state. On render it recomputes the same geometry at the interpolated pose with
 * findClearance and draws a scrolling textured quad. renderGlow and renderImpact then reuse the
 * start, pivotY, beamLength and hitSomething that onValue left behind, so onValue must run first
 * in a frame. power is sent over the network in 10 bits and sets both damage and tint.
 */
package unnamed;

import java.util.List;

import org.apache.log4j.Logger;

public class LaserBeam extends Projectile {
	private static final Logger log5 = Logger.getLogger(LaserBeam.class);

	/**
	 * Charge level as sent over the network; it always passes through setPower so that damage and
	 * tint follow it.
	 */
	private int power;
	private MirandaPlane plane;

	/** Texture scroll offset, advanced on every update. */
	private float texOffset;

	/** Beam texture scroll per update. */
	private static final float scrollSpeed = -211.2F / TimeUnits.framesFromSeconds(1).getValue();

	/**
	 * Fractional spark frame counter, advanced by frameRate each update and rounded when drawing.
	 */
	private float frameAccum;

	/** Spark animation speed: 15 frames per second. */
	private static final float frameRate = 15.0f / TimeUnits.framesFromSeconds(1).getValue();

	private Texture beamTexture;

	/** Electric spark frames drawn along the beam. */
	private ImageRegion[] sparkTextures;

	/**
	 * glowFx, flashFx and laserModel are only created on clients; on a server they stay null.
	 */
	private FloatCallback glowFx;
	private FloatCallback flashFx;
	private Viewport laserModel;

	public LaserBeam(Game game) {
		super(game, "planes/miranda/laser.poly", 0, MirandaPlane.LASER_FADE);
		setEffects(null, null, null);

		beamTexture = getGame().getResources().getTexture("planes/miranda/beam_texture.png").getTextures()[0];
		sparkTextures = new ImageRegion[3];
		for (int i = 0; i < sparkTextures.length; i++) {
			sparkTextures[i] = game.getResources().getTexture("planes/miranda/electric_" + i + ".png");
		}
		if (game.isClient()) {
			glowFx = new FloatSinkAdapter(this);
			flashFx = new TargetValueCallback(this);
			laserModel = getGame().getResources().findByKey("planes/miranda/laser.poly").getStyle();
		}
	}

	@Override
	public void initialize(Plane plane, Vec2 position, Vec2 heading, Vec2 velocity, Vec2 acceleration, float gravity) {
		super.initialize(plane, position, heading, velocity, acceleration, gravity);
		// The owner must be a MirandaPlane, otherwise this cast throws.
		this.plane = (MirandaPlane) plane;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public int getCollisionFlags() {
		return 0;
	}

	@Override
	public void read(BitInputStream in) {
		super.read(in);
		// Power travels as 10 unsigned bits, so values from 0 to 1023 survive the round trip;
		// write sends the same 10 bits.
		setPower(in.readUnsigned(10));
	}

	@Override
	public void write(BitOutputStream out) {
		super.write(out);
		out.writeBits(10, power);
	}

	public void setPower(int power) {
		this.power = power;
		// Damage is interpolated between 26 and 122 by power/1000, so a power of 500 gives 74.
		setDamage(Math.round(MathUtils.lerp(power / 1000f, 26, 122)));
		RgbaColor color = new RgbaColor();
		MirandaPlane.applyChargeColor(color, power);
		setTint(color);
	}

	/**
	 * Advances the beam and spark animations, aims the beam along the plane's
	 * heading and reports what it hits.
	 */
	@Override
	public void update() {
		// Both animation counters advance even while the beam is inactive, so the animations keep
		// moving.
		texOffset += scrollSpeed;
		frameAccum += frameRate;
		if (isActive()) {
			Vec2 position = plane.getPosition();
			final float heading = plane.getHeading();

			// Rebuilds start and end from the plane's simulation position and heading before the
			// hit test.
			updateEndpoints(position.x, position.y, heading);

			Candidate hit = findHit(getGame().getMode(), start, end, getGame().getWorld(),
					MirandaPlane.SOLID_FLAGS, plane);
			// hit.score is a fraction of the segment, so with no hit the beam keeps its full
			// length.
			float distance = (hit == null ? 1 : hit.score) * start.distance(end);
			// end is rebuilt from the heading rather than scaled, so it stays aligned with the
			// beam direction.
			end.set(start.x + MathUtils.cosDegrees(heading) * distance, start.y + MathUtils.sinDegrees(heading) * distance);

			// A hit is only queued when the owner is the local player and the target can take a
			// position.
			if (getGame().isLocalPlayer(plane.getIndex()) && hit != null && hit.entity instanceof PositionHandler) {
				PositionHandler target = (PositionHandler) hit.entity;

				// planes that may not be targeted are ignored
				boolean targetable = true;
				// Only planes get the extra team check here; other position handlers are always
				// targetable.
				if (target instanceof Plane) {
					targetable = getGame().getMode().canTargetEntity((TeamMember) plane,
							(LaserTarget) (Plane) target);
				}

				if (targetable) {
					float angle = MathUtils.angleBetween(start, end);
					// The angle from start to the clipped end is queued together with the target.
					getGame().getServerState().enqueue(new AimBehavior(getGame(), plane, target, true, angle));
				}
			}

			// Impact dust is spawned only on clients, only when the camera is within 40 units of
			// the end point and only when filtering is not LOW.
			if (hit != null && getGame().isClient() && getGame().isCameraInside(end.x, end.y, 40)
					&& getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
				getWorld().add(new DustEffect(getGame(), new Vec2(), new Vec2(heading + 180).scaled(3.0f), end, 2));
			}
		}
		// A dead owner stops the beam's movement; otherwise the beam copies the plane's position
		// and velocity before super.update runs.
		if (plane.isDead()) {
			getMovement().setCurrent(0.0f);
		} else {
			getPosition().set(plane.getPosition());
			getVelocity().set(plane.getVelocity());
		}
		super.update();
	}

	/**
	 * Returns the smaller of the incoming limit and the sweep time of the target. A grid is first
	 * swept as a whole body, and its child polygons are tested only if that sweep hits. Any other
	 * type is logged and leaves the distance unchanged.
	 */
	public static float clipDistance(Vec2 start, Vec2 end, Renderable target, float distance) {
		if (target instanceof ConcaveCollisionGrid) {
			ConcaveCollisionGrid grid = (ConcaveCollisionGrid) target;
			if (grid.getBody().sweep(start, end, distance) != null) {
				for (Polygon poly : grid.getChildren()) {
					Keyframe hit = poly.sweep(start, end, distance);
					if (hit != null) {
						// min keeps the earliest hit among all child polygons of the grid.
						distance = Math.min(distance, hit.time);
					}
				}
			}
		} else if (target instanceof Polygon) {
			Keyframe hit = ((Polygon) target).sweep(start, end, distance);
			if (hit != null) {
				// A single polygon's hit time replaces the distance directly.
				distance = hit.time;
			}
		} else {
			log5.info("gUL-unhandled type: " + target.getClass());
		}
		return distance;
	}

	/**
	 * Finds the nearest entity along the beam that the beam may hit.
	 */
	public static Candidate findHit(GameMode mode, Vec2 from, Vec2 to, EntityContainer entities, int mask,
			TeamMember shooter) {
		// Distances here are fractions of the from-to segment, so 1.0 means the full length.
		float nearest = 1.0f;
		Renderable closest = null;
		List candidates = entities.query(from.x, from.y, to.x, to.y, mask);
		for (int index = 0; index < candidates.size(); index++) {
			Renderable candidate = (Renderable) candidates.get(index);
			// Passing nearest as the limit means a candidate only counts when it is closer than
			// the best accepted hit so far.
			float clipped = clipDistance(from, to, candidate, nearest);
			if (clipped < nearest) {
				// blocked stays 0 unless a rule excludes the candidate. A ForceWall or
				// ShieldBubble is skipped when the mode lets its owner target the shooter, and a
				// plane is skipped when the shooter may not target it.
				int blocked = (candidate instanceof ForceWall
						&& mode.canTargetEntity(((ForceWall) candidate).getOwner(), shooter) ? 1 : 0);
				blocked |= (candidate instanceof ShieldBubble
						&& mode.canTargetEntity(((ShieldBubble) candidate).renderChildren(), shooter) ? 1 : 0);
				if (candidate instanceof Plane) {
					blocked |= mode.canTargetEntity(shooter, (LaserTarget) (Plane) candidate) ? 0 : 1;
				}
				if (blocked == 0) {
					closest = candidate;
					nearest = clipped;
				}
			}
		}
		// null when no candidate was accepted, which update reads as a beam at full length.
		if (closest == null) {
			return null;
		}
		return new Candidate(nearest, closest);
	}

	/**
	 * Find the distance in interval [0..1] between two points along which laser
	 * would extend unimpeded by intersections with entities.
	 */
	public static float findClearance(GameMode mode, Vec2 from, Vec2 to, EntityContainer entities, int mask,
			TeamMember shooter) {
		// Uses the same filtering as findHit but keeps no entity; the result stays 1.0 when
		// nothing is accepted.
		float nearest = 1.0f;
		List candidates = entities.query(from.x, from.y, to.x, to.y, mask);
		for (int index = 0; index < candidates.size(); index++) {
			Renderable candidate = (Renderable) candidates.get(index);
			float clipped = clipDistance(from, to, candidate, nearest);
			if (clipped < nearest) {
				int blocked = (candidate instanceof ForceWall
						&& mode.canTargetEntity(((ForceWall) candidate).getOwner(), shooter) ? 1 : 0);
				blocked |= (candidate instanceof ShieldBubble
						&& mode.canTargetEntity(((ShieldBubble) candidate).renderChildren(), shooter) ? 1 : 0);
				if (candidate instanceof Plane) {
					blocked |= mode.canTargetEntity(shooter, (LaserTarget) (Plane) candidate) ? 0 : 1;
				}
				if (blocked == 0) {
					nearest = clipped;
				}
			}
		}
		return nearest;
	}

	private final Vec2 start = new Vec2();
	private final Vec2 end = new Vec2();

	/**
	 * The point from syncPosition is moved 11 units back along x, rotated by the angle and then
	 * offset by x and y, and the end lies 273 units further along the angle. For example, a sync
	 * point of (0,0), an angle of 0 and x, y of (100,50) give a start of (89,50) and an end of
	 * (362,50).
	 */
	private void updateEndpoints(float x, float y, float angle) {
		start.set(plane.syncPosition());
		start.x -= 11;
		start.rotate(angle);
		start.x += x;
		start.y += y;
		end.set(start.x + MathUtils.cosDegrees(angle) * 273, start.y + MathUtils.sinDegrees(angle) * 273);
	}

	/**
	 * Bounding rectangle of the beam, reused for each view test in collect.
	 */
	private IntRect segment = new IntRect();

	/**
	 * Render angle saved by onValue and reused by renderGlow and renderImpact.
	 */
	private int pivotY;

	/** Whether the beam reaches its full length unobstructed. */
	private boolean hitSomething;

	/**
	 * Drawn length in world units, set by onValue and read by the glow and impact passes.
	 */
	private float beamLength;

	/**
	 * Registers the beam, spark and impact layers when the beam is in view.
	 */
	@Override
	public void collect(IntRect view, UpdateCallback layers) {
		// Rendering layers are registered only on clients, and only when the beam's bounding box
		// meets the view; otherwise none of the three passes is queued.
		if (getGame().isClient()) {
			segment.setFromCorners(start, end);
			if (segment.intersects(view)) {
				layers.onUpdate(this, LayerIds.getMinorLayer(4, beamTexture));
				layers.onUpdate(glowFx, LayerIds.getMinorLayer(5, sparkTextures[0].getTextures()[0]));
				layers.onUpdate(flashFx, LayerIds.getMinorLayer(6, laserModel.getFirstLayer()));
			}
		}
	}

	/**
	 * Draw a row of textures horizontally, optionally stretching each segment
	 * randomly between 0.4 and 1.6 of its width.
	 */
	private static void drawArc(ImageRegion[] frames, int startFrame, boolean cycle, float length, boolean randomize) {
		// Every frame is assumed to share the first frame's size.
		int width = frames[0].getWidth();
		int height = frames[0].getHeight();
		GlDraw.pushMatrix();
		GlDraw.translateBy(0, Math.round(-height / 2.0f)); // center around full image, not scaled.
		// With cycle false, frame never changes, so every segment uses startFrame modulo the frame
		// count.
		int frame = startFrame;
		float drawn = 0;
		boolean done = false;
		while (!done) {
			float segmentWidth = (float) width;
			if (randomize) {
				segmentWidth *= MathUtils.randomFloatRange(0.4f, 1.6f);
			}
			// The last segment is cut to the remaining length and ends the loop. For example, a
			// width of 32, a length of 70 and no randomizing give widths 32, 32 and 8.
			if (drawn + segmentWidth > length) {
				segmentWidth = length - drawn;
				done = true;
			}
			GlDraw.pushMatrix();
			GlDraw.scale(segmentWidth / width, 1);
			ImageRegion region = frames[frame % frames.length];
			if (cycle) {
				frame++;
			}
			region.drawAll();
			GlDraw.popMatrix();
			// Each step advances one unit less than the segment width, so neighbouring segments
			// overlap by one unit.
			float step = segmentWidth - 1;
			drawn += step;
			GlDraw.translateBy(step, 0);
		}
		GlDraw.popMatrix();
	}

	/**
	 * Render laser beam.
	 */
	@Override
	public void onValue(float alpha) {
		// Uses the plane's interpolated render pose, not the simulation pose used by update.
		int pixelX = plane.getRenderX(alpha);
		int pixelY = plane.getRenderY(alpha);
		pivotY = plane.getRenderAngle(alpha);
		updateEndpoints(pixelX, pixelY, pivotY);
		float clearance = findClearance(getGame().getMode(), start, end, getGame().getWorld(),
				MirandaPlane.SOLID_FLAGS, plane);
		// Set when the clearance is essentially the full segment; this flag gates the impact
		// drawing in renderImpact.
		hitSomething = clearance > 0.999F;
		float distance = clearance * start.distance(end);
		// When hitSomething is false, the beam is drawn 3 units beyond the clipped distance.
		beamLength = hitSomething ? distance : distance + 3;

		// draw beam
		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix();
		GlDraw.translate(start);
		GlDraw.rotate(pivotY);
		// The texture offset is interpolated between ticks with alpha, so the scrolling moves
		// smoothly between updates.
		float scroll = texOffset + scrollSpeed * alpha;

		GlDraw.begin(7, beamTexture);
		float texWidth = beamTexture.getWidth();
		float texHeight = beamTexture.getHeight();
		// The u range grows with beamLength, so the texture repeats along the beam instead of
		// stretching; a length of 273 over a 64-wide texture spans about 4.27 repeats.
		float u0 = scroll / texWidth;
		float u1 = u0 + beamLength / texWidth;
		float v0 = 0;
		float v1 = 1;
		float x0 = 0;
		float y0 = -texHeight / 2;
		float y1 = texHeight / 2;
		float length = beamLength;
		GlDraw.texCoord(u0, v0);
		GlDraw.vertex(x0, y0);
		GlDraw.texCoord(u1, v0);
		GlDraw.vertex(length, y0);
		GlDraw.texCoord(u1, v1);
		GlDraw.vertex(length, y1);
		GlDraw.texCoord(u0, v1);
		GlDraw.vertex(x0, y1);
		GlDraw.end();

		GlDraw.popMatrix();
	}

	public void renderGlow(float alpha) {
		// glow
		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix();
		GlDraw.translate(start);
		GlDraw.rotate(pivotY);
		// The spark frame is interpolated with alpha and rounded; drawArc is called with cycle
		// false, so this one frame is repeated along the whole beam.
		int round = Math.round(frameAccum + frameRate * alpha);
		drawArc(sparkTextures, round, false, beamLength, true);
		GlDraw.popMatrix();
	}

	public void renderImpact() {
		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix();
		GlDraw.translate(start);
		GlDraw.rotate(pivotY);
		// The impact model is drawn at the beam end with a random rotation each frame, and only
		// when hitSomething is set.
		if (hitSomething) {
			GlDraw.pushMatrix();
			GlDraw.translateBy(beamLength, 0);
			GlDraw.rotate(MathUtils.randomFloat(360));
			GlDraw.scaleUniform(MirandaPlane.chargeScale(0.3f));
			laserModel.draw();
			GlDraw.popMatrix();
		}
		GlDraw.popMatrix();
	}
}
