/*
 * Simulates a homing missile fired from a plane. initialize gives it a sideways drop velocity,
 * animation frames, sounds and, in some display modes, a smoke trail. update then runs each tick:
 * it fades the drop, arms after a delay, picks the nearest plane inside a 54-degree cone and turns
 * toward it, and keeps speed within a band. Only the local owner's copy collides and picks
 * targets. getModel must run before update, because update advances the shape it creates.
 * computeBoundingRadius triggers the explosion: area damage plus sounds.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Homing missile launched from a plane.
 */
public class HomingMissilePowerup extends Projectile {
	private static final Duration SIZE = TimeUnits.framesFromSeconds(7);
	/**
	 * Arming delay: once getMovement().getElapsed() passes it, the fire sound starts once and the
	 * local copy gains collision and tracking flags.
	 */
	private static final Duration MIN_SPEED = TimeUnits.framesFromSeconds(0.25f);

	private List frames;
	private SettingsHolder currentFrame;
	private int frameIndex;
	private boolean armed;

	private boolean targetAcquired;

	private static final Duration LIFETIME = TimeUnits.framesFromSeconds(0.75f);

	/**
	 * ticks left once a target has been acquired
	 */
	private int lifetimeTicks = (int) LIFETIME.getValue();

	private static final int WARMUP_TICKS = (int) TimeUnits.framesFromSeconds(0.38f).getValue();

	/**
	 * number of ticks during fall warmup
	 */
	private int warmupTicks = WARMUP_TICKS;

	/**
	 * Sideways drop velocity, added on top of the steered velocity each tick until warmup zeroes
	 * it.
	 */
	private Vec2 velocity;
	private AimingBehavior shape;

	/**
	 * Forward speed along the heading, changed each tick by update's acceleration band.
	 */
	float speed;
	private AudioSource fireSound;
	private SmokeParticles flame;
	private SpriteEffect afterburner;

	boolean tracking;

	public HomingMissilePowerup(Game game) {
		super(game, SpriteFactory.missileAnimationPath(game), 45, SIZE);
		velocity = new Vec2();
		setEffects(null, null, null);
	}

	@Override
	public void initialize(Plane plane, Vec2 pos, Vec2 dir, Vec2 thrust, Vec2 planeVel, float lifetime) {
		super.initialize(plane, pos, dir, thrust, planeVel, lifetime);

		// Starting speed is the inherited velocity projected onto the heading.
		speed = getVelocity().dot(new Vec2(getOrientation()));

		WaveSound gl = getGame().getResources().getShader("powerup/homing_missile_fire.wav");
		fireSound = getGame().getRenderer().createSoundSourceMoving(gl, getPosition(), getVelocity());

		boolean inverted = plane.isInverted();

		// Drops 6 units to one side; the sign depends on whether the launching plane is inverted.
		this.velocity.set(0, inverted ? 6 : -6);
		this.velocity.rotate(lifetime);
		getVelocity().addInPlace(velocity);

		String resourceName = "render/powerups/missile/" + plane.getBody2().getDisplayName() + ".animatedpoly";
		// Frames for the launcher's body type at the plane's scale. Frame 0 shows until update
		// cycles them, and an empty list fails here.
		this.frames = getGame().getResources().findAllClosestOfKind(plane.getScale(), resourceName).getItems();
		currentFrame = (SettingsHolder) frames.get(0);

		WaveSound drop = getGame().getResources().getShader("powerup/homing_missile_drop.wav");
		getGame().getRenderer().createSoundSourceMoving(drop, getPosition(), getVelocity()).play();

		// The afterburner and smoke exist only in windowed mode with filtering above LOW.
		// Otherwise both stay null, which the later null checks rely on.
		if (getGame().isWindowed() && getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW) {
			afterburner = new SpriteEffect(getGame().getResources().getTexture("effects/afterburner/afterburner1.png"),
					this, new Vec2(-getBoundingRadius() - 2, 0), 180);
			afterburner.setAlpha(0.48000002f);
			afterburner.getTimer().setInitial(afterburner.getTimer().getCurrent());

			flame = new SmokeParticles(this, getGame().getResources(), Math.round(SmokeParticles.DEFAULT_LIFETIME) + 1);
			flame.startSize *= 0.71999997f;
			flame.endSize *= 0.71999997f;
			getGame().getWorld().add(flame);
		}
	}

	@Override
	public void setSource(TeamMember entityId) {
		super.setSource(entityId);

		// Only the local owner's copy collides; remote copies get no collision flags.
		if (getGame().isLocalPlayer(getSource().getIndex())) {
			setCollisionFlags(ShapeFlags.COLLIDE);
		} else {
			setCollisionFlags(0);
		}
	}

	@Override
	protected void applyHitResult(Collision body, Contact gx) {
		// A hit does not explode at once; it queues an ActivateTask on the server state.
		getGame().getServerState().enqueue(new ActivateTask(getGame(), this, this));
	}

	Vec2 lastTargetPos = new Vec2();
	Vec2 targetVelocity = new Vec2();

	private Plane findTarget() {
		// The limit is a squared distance, so a target must be closer than 255 units.
		float closestDist = 255 * 255;
		Plane closest = null;
		float angle = getOrientation();
		GameMode gm = getGame().getMode();

		for (Iterator it = (getGame().getClientState().getUnits()).iterator(); it.hasNext();) {
			Plane plane2 = (Plane) it.next();
			// With targets-all set, any targetable plane qualifies; otherwise the game mode
			// decides whether the source may target it.
			if (isTargetsAll() ? plane2.isTargetable() : gm.canTargetEntity(getSource(), (LaserTarget) plane2)) {
				float dist = getPosition().distanceSquared(plane2.getPosition());
				if (dist < closestDist) {
					float a = MathUtils.angleBetween(getPosition(), plane2.getPosition()) - angle;
					// Bearing relative to the heading, wrapped: with heading 10, a target at 350
					// degrees gives -20, which is inside the cone.
					a = MathUtils.wrapFloat(a, -180, 180);
					// only targets within 54 degrees of the heading
					if (Math.abs(a) < 54) {
						closestDist = dist;
						closest = plane2;
					}
				}
			}
		}

		return closest;
	}

	@Override
	public void update() {
		// shape comes from getModel, which must have run before the first update.
		shape.advanceStep();

		super.update();

		if (tracking) {
			// Dead reckoning: the last seen target position advances by the stored target
			// velocity.
			lastTargetPos.addInPlace(targetVelocity);
		}

		if (warmupTicks > 0) {
			warmupTicks--;
			if (warmupTicks == 0) {
				// The drop velocity shrinks by a factor of 0.8 per tick (6, 4.8, 3.84 and so on)
				// and is zeroed on the last warmup tick.
				velocity.setZero();
			} else {
				velocity.scaleInPlace(0.8f);
			}
		}

		// The TRACK flag is set only after arming, so picking targets starts then. An empty cone
		// stops tracking.
		if (getGame().isLocalPlayer(getSource().getIndex()) && (getCollisionFlags() & ShapeFlags.TRACK) != 0) {
			Plane closest = findTarget();

			if (closest == null) {
				tracking = false;
			} else {
				tracking = true;
				lastTargetPos.set(closest.getPosition());
				targetVelocity.set(closest.getVelocity());
			}
		}

		if (tracking) {
			float steer = 0;

			// turn toward the target by at most 6.1 degrees per tick
			float a = MathUtils.angleBetween(getPosition(), lastTargetPos) - getOrientation();

			// A target 90 degrees off clamps to 6.1, so that turn takes about 15 ticks.
			a = MathUtils.clamp(MathUtils.wrapFloat(a, -180, 180), -6.1f, 6.1f);

			setOrientation(getOrientation() + a);
			targetAcquired = true;
		}
		if (targetAcquired) {
			// After the first tracked tick this counts down once per tick and calls
			// setVisible(true) only when it reaches zero. Later ticks go negative.
			if (--lifetimeTicks == 0) {
				setVisible(true);
			}
		}

		if (getMovement().getElapsed() > MIN_SPEED.getValue()) {
			if (!armed) {
				this.fireSound.play();
			}
			armed = true;

			// set specialized collision stuff
			if (getGame().isLocalPlayer(getSource().getIndex())) {
				setCollisionFlags(ShapeFlags.COLLIDE | ShapeFlags.TRACK);
			} else {
				setCollisionFlags(0);
			}
		}

		float accel = 0;
		// Unarmed holds speed. Armed: above 15.75 it loses 0.0555 per tick, from 15 to 15.75 it
		// holds, and below 15 it gains 0.555 per tick. So a speed of 10 passes 15 after 10 ticks.
		if (!armed) {
			accel = 0;
		} else if (speed > 15.749999f) {
			accel = -0.1f;
		} else if (speed > 15.0f) {
			accel = 0;
		} else {
			accel = 1;
		}
		speed += accel * 0.555f;

		float angle = getOrientation();

		// Velocity is rebuilt from heading and speed each tick, then the decaying drop velocity is
		// added.
		getVelocity().set(speed * MathUtils.cosDegrees(angle), speed * MathUtils.sinDegrees(angle));
		getVelocity().addInPlace(velocity);

		this.fireSound.setPosition(getPosition());
		this.fireSound.setDirection(getVelocity());

		// Frames loop, since the index is taken modulo the frame count.
		currentFrame = (SettingsHolder) frames.get(frameIndex++ % frames.size());

		if (flame != null && isVisible() && armed) {
			positionAfterburner();
		}
	}

	private void positionAfterburner() {
		Vec2 pos = getPosition();

		float angle = getOrientation();
		float cosa = MathUtils.cosDegrees(angle), sina = MathUtils.sinDegrees(angle);
		// Smoke spawns 12 units beyond the bounding radius behind the missile. It moves with the
		// missile plus a random sideways push of up to 0.8.
		float flameDist = getBoundingRadius() + 12;
		float flameX = pos.x - cosa * flameDist;
		float flameY = pos.y - sina * flameDist;

		Vec2 vel = getVelocity();
		float spread = 0.8f;
		float sideMotion = MathUtils.randomFloatRange(-spread, spread);
		float flameDx = vel.x + sina * sideMotion;
		float flameDy = vel.y + cosa * sideMotion;

		flame.emit(flameX, flameY, flameDx, flameDy);
	}

	@Override
	public void drawSprite(float ticks) {
		currentFrame.getSettings().getStyle().draw();
	}

	@Override
	public void collect(IntRect bounds, UpdateCallback camera) {
		super.collect(bounds, camera);

		// The afterburner is queued for drawing only once armed and within 20 units of the view
		// bounds.
		if (armed && afterburner != null && bounds.intersectsCircle(getPosition().x, getPosition().y, 20)) {
			camera.onUpdate(afterburner, LayerIds.getMinorLayer8(8, null));
		}
	}

	@Override
	public void onValue(float ticks) {
		super.onValue(ticks);

		if (Colors.debugMode) {
			GlDraw.setColorRgba(1, 0.1f, 0.1f, 0.5f);

			GlDraw.pushMatrix();
			GlDraw.translate(getPosition());
			GlDraw.rotate(getOrientation());
			GlDraw.rotate(54); // edges of the targeting cone
			GlDraw.drawLine(0, 0, 255, 0);
			// Rotating by -108 swings from +54 to -54, which draws the opposite cone edge.
			GlDraw.rotate(-108);
			GlDraw.drawLine(0, 0, 255, 0);
			GlDraw.popMatrix();
		}
	}

	/**
	 * @see unnamed.Controller#onDestroy()
	 */
	@Override
	public void computeBoundingRadius() {
		explode();
	}

	private void explode() {
		if (flame != null) {
			flame.clear();
		}

		// Area damage at the missile's position, using the same targets-all setting as targeting.
		AttackUtil.fireAtTargetScaled(getGame(), getSource(), getPosition(), 75, 70, 1.4f, 1, isTargetsAll());

		if (fireSound != null) {
			// fireSound is null if initialize never ran.
			this.fireSound.beginFadeOut();
		}

		WaveSound gl = getGame().getResources().getShader("powerup/homing_missile_explosion.wav");
		getGame().getRenderer().createSoundSourceAt(gl, getPosition()).play();
	}

	@Override
	public ChainedHandler getModel() {
		// Each call makes a new handler and replaces the one update advances.
		shape = new PowerupAnimationEditor(this, this);
		return shape;
	}

}
