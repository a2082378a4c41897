package unnamed;

import java.util.List;

/**
 * The Explodet rocket projectile. It plays an opening animation followed by a spinning one,
 * can trail an afterburner sprite and smoke, and explodes with area damage.
 */
public class ExplodetRocket extends Projectile {

	// A duration of five seconds passed to the base class.
	private static final Duration EXPLOSION_RADIUS = TimeUnits.framesFromSeconds(5f);

	// List to store different animation frames for opening the projectile model.
	private List openFrames;

	// List to store different animation frames for spinning the projectile model.
	private List spinFrames;

	// Current frame index for animation.
	private int frameIndex;

	// The current animation frame used for rendering the sprite.
	private SettingsHolder currentFrame;

	// Particle emitter for generating smoke effects.
	private SmokeParticles smokeEmitter;

	// Sprite effect for creating afterburner flames.
	private SpriteEffect afterburner;

	// The file path for the open animation of the default model.
	private static final String OPEN_ANIM_PATH = "render/planes/explodet/rocket_open/" + Team.getByIndex(0).getDisplayName() + ".animatedpoly";

	// Sound source for engine sounds.
	private AudioSource engineSound = OpenALSourceBinding.DEFAULT;

	// Flag to indicate if the rocket is powered up.
	private boolean powered;

	// Flag to determine if the rocket has boost abilities.
	private boolean hasBoost;

	/**
	 * Constructor for the rocket.
	 * Initializes the weapon with a specific game context and animation path.
	 *
	 * @param game The game context.
	 */
	public ExplodetRocket(Game game) {
		// OPEN_ANIM_PATH is built from the first display name when the class loads. initialize
		// loads the frames for the source's own model.
		super(game, OPEN_ANIM_PATH, 0, EXPLOSION_RADIUS);
		setEffects("planes/explodet/rocket_fire.wav", null, null);
	}

	/**
	 * Initializes the rocket with the source plane: loads its animations and engine sound and,
	 * when particles are enabled, the afterburner and smoke trail.
	 *
	 * @param source The plane that owns the rocket.
	 */
	@Override
	public void initialize(Plane source, Vec2 size, Vec2 age, Vec2 uv, Vec2 normalized, float angle) {
		super.initialize(source, size, age, uv, normalized, angle);
		hasBoost = source.hasFlag(Catalog.BOOST);
		String p1 = "render/planes/explodet/rocket_open/" + source.getBody2().getDisplayName() + ".animatedpoly";
		ExceptionSafeLookup lookup = getGame().getResources();
		// Frames are the closest matches for the source's scale. update indexes openFrames up to 7
		// and takes spinFrames.size() as a modulus, so openFrames needs at least 8 entries and
		// spinFrames at least 1.
		openFrames = lookup.findAllClosestOfKind(source.getScale(), p1).getItems();
		String p2 = "render/planes/explodet/rocket_spin/" + source.getBody2().getDisplayName() + ".animatedpoly";
		spinFrames = lookup.findAllClosestOfKind(source.getScale(), p2).getItems();
		currentFrame = (SettingsHolder) openFrames.get(0);
		WaveSound cruiseSound = lookup.getShader("planes/explodet/rocket_cruise.wav");
		// Replaces the DEFAULT source. It loops until the explosion fades it or onRemove disposes
		// it.
		engineSound = getGame().getRenderer().createSoundSourceMoving(cruiseSound, getPosition(), getVelocity());
		engineSound.setLooping(true);
		engineSound.setVolume(0.7f);
		engineSound.play();
		// The afterburner and smoke exist only in a game with particle quality above LOW;
		// otherwise both stay null. They are created together, so update checks only smokeEmitter
		// before using afterburner.
		if (getGame().hasRoundState()) {
			Priority possible = getGame().getOptions().getDisplaySettings().getFiltering();
			if (possible != Priority.LOW) {
				String s3 = hasBoost ? "effects/afterburner/afterburner_blue.png" : "effects/afterburner/afterburner1.png";
				float opacity = hasBoost ? 0.61f : 0.54f;
				afterburner = new SpriteEffect(lookup.getTexture(s3), this, new Vec2(-getBoundingRadius() - 2, 0), 180);
				afterburner.setAlpha(opacity);
				smokeEmitter = new SmokeParticles(this, lookup, Math.round(SmokeParticles.DEFAULT_LIFETIME) + 1);
				if (hasBoost)
					smokeEmitter.setTextures(lookup.getTexture("effects/smoke1.png"), lookup.getTexture("effects/smoke2.png"));
				// The smoke puffs are shrunk to 90% at both the start and the end of their life.
				smokeEmitter.startSize *= 0.9f;
				smokeEmitter.endSize *= 0.9f;
				getGame().getWorld().add(smokeEmitter);
			}
		}
	}

	/**
	 * Sets the source for the rocket and disables collisions if the source player is not alive.
	 *
	 * @param source The player.
	 */
	@Override
	public void setSource(TeamMember source) {
		super.setSource(source);
		// Collision flags are cleared if the source player is not alive when the source is
		// assigned.
		if (!getGame().isLocalPlayer(getSource().getIndex()))
			setCollisionFlags(0);
	}

	/**
	 * Updates the rocket's behavior, including its movement, animation, and particle effects.
	 */
	@Override
	public void update() {
		super.update();
		// Check if the rocket is moving at a speed below a threshold, and apply thrust if needed.
		if (getVelocity().x * MathUtils.cosDegrees(getOrientation()) + getVelocity().y * MathUtils.sinDegrees(getOrientation()) < 25) {
			float h = getOrientation();
			float mx = 0.35f * MathUtils.cosDegrees(h);
			float my = 0.35f * MathUtils.sinDegrees(h);
			getVelocity().x += mx;
			getVelocity().y += my;
		}

		// Animation logic for opening the projectile.
		frameIndex++;
		// The first 11 updates play the opening frames on a fixed schedule: frame 0 for updates 1
		// to 3, frame 1 for updates 4 and 5, then one frame per update up to frame 7.
		if (frameIndex < 12) {
			int i;
			if (frameIndex < 4)
				i = 0;
			else if (frameIndex < 6)
				i = 1;
			else if (frameIndex < 7)
				i = 2;
			else if (frameIndex < 8)
				i = 3;
			else if (frameIndex < 9)
				i = 4;
			else if (frameIndex < 10)
				i = 5;
			else if (frameIndex < 11)
				i = 6;
			else
				i = 7;
			currentFrame = (SettingsHolder) openFrames.get(i);
		} else {
			// The first pass through the spin frames shows each one for two updates; after that it
			// shows one per update and wraps. With 6 frames, k 0 to 11 gives 0,0,1,1 through 5,5,
			// and k 12 gives 0.
			int k = frameIndex - 12;
			int l;
			if (k < spinFrames.size() * 2)
				l = k / 2;
			else
				l = k % spinFrames.size();
			currentFrame = (SettingsHolder) spinFrames.get(l);
		}

		// Update engine sound and particle effects.
		engineSound.setPosition(getPosition());
		engineSound.setDirection(getVelocity());
		if (smokeEmitter != null && isActive()) {
			// The afterburner timer ramps to full length over 11 updates, for example update 5
			// gives 5/11 of it, and then holds.
			if (frameIndex < 11)
				afterburner.getTimer().setCurrent(afterburner.getTimer().getInitial() * frameIndex / 11f);
			else
				afterburner.getTimer().setCurrent(afterburner.getTimer().getInitial());
			Vec2 loc = getPosition();
			float ang = getOrientation();
			float cs = MathUtils.cosDegrees(ang);
			float sn = MathUtils.sinDegrees(ang);
			// Smoke spawns its radius + 13.5 behind the rocket along its heading. Its velocity is
			// the rocket's plus a random ±1 scaled by the heading's sine and cosine.
			float r = getBoundingRadius() + 13.5f;
			float px = loc.x - cs * r;
			float py = loc.y - sn * r;
			Vec2 vel = getVelocity();
			float sp = MathUtils.randomFloatRange(-1, 1);
			float vx = vel.x + sn * sp;
			float vy = vel.y + cs * sp;
			smokeEmitter.emit(px, py, vx, vy);
		}
	}

	/**
	 * Renders the rocket and its afterburner.
	 *
	 * @param bounds The visible area used for culling.
	 * @param orderer The renderer for sorting and managing rendering.
	 */
	@Override
	public void collect(IntRect bounds, UpdateCallback orderer) {
		super.collect(bounds, orderer);
		// The afterburner is queued only when it exists and the visible bounds meet a 20-unit
		// circle around the rocket.
		if (afterburner != null && bounds.intersectsCircle(getPosition().x, getPosition().y, 20))
			orderer.onUpdate(afterburner, LayerIds.getMinorLayer8(8, null));
	}

	/**
	 * Draws the rocket's sprite.
	 */
	@Override
	public void drawSprite(float alpha) {
		currentFrame.getSettings().getStyle().draw();
	}

	/**
	 * Returns the collision flags for the rocket.
	 *
	 * @return The collision flags.
	 */
	@Override
	public int getCollisionFlags() {
		return ShapeFlags.DEFAULT_FLAGS;
	}

	/**
	 * Triggers the rocket's explosion.
	 */
	@Override
	public void computeBoundingRadius() {
		// Any call here detonates the rocket.
		doExplosion();
	}

	/**
	 * Returns the collision type for the rocket.
	 *
	 * @return The collision type.
	 */
	@Override
	public int getLayer() {
		return LayerIds.getSecondaryLayer(sprite.getFirstLayer());
	}

	/**
	 * Called when the rocket is removed from the game world. Cleans up resources such as sound sources.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// The engine source was set to loop, so it is released here.
		engineSound.dispose();
	}

	/**
	 * Handles the explosion logic of the rocket, affecting players in its radius with damage and effects.
	 */
	private void doExplosion() {
		if (smokeEmitter != null)
			smokeEmitter.clear();
		// Base damage is 83 with splash 1.8. Boost takes priority over powered and sets splash to
		// 0. Powered without boost gives round(83 × 1.45) = 120 damage and 1.8 × 0.33 = 0.594
		// splash.
		int damage = 83;
		float splashDamage = 1.8f;
		if (hasBoost) {
			splashDamage = 0;
			if (getGame().hasRoundState() && getGame().isCameraInside(getPosition().x, getPosition().y, 133.0f))
				getWorld().add(new BlueExplosionEffect(getGame(), getWorld(), new Vec2(getPosition()), 93.0f, 0));
			// Pushes are only applied while the source player is alive, and only to hostile planes
			// within 93.
			if (getGame().isLocalPlayer(getSource().getIndex())) {
				List units = getGame().getUiManager().getPlayState().getUnits();
				for (int i = 0; i < units.size(); i++) {
					Plane player = (Plane) units.get(i);
					if (getGame().getMode().canTargetEntity(getSource(), player)) {
						float dist = AttackUtil.computeHitDistance(player, getPosition(), 93.0f, 8);
						if (dist < 93.0f) {
							float anim = MathUtils.angleBetween(player.getPosition(), getPosition());
							float rad = player.getOrientation();
							// The sign of the angle difference, wrapped to -180 to 180, picks the
							// push direction. Its strength falls off with distance and is scaled
							// by 12.
							boolean right = MathUtils.wrapFloat((anim - rad), -180, 180) > 0;
							float power = AttackUtil.distanceFactor(dist, 93.0f) * 12 * (right ? 1 : -1);
							TargetedBarrageWeapon weapon = new TargetedBarrageWeapon(getGame(), getSource(), player, power, getPosition());
							getGame().getServerState().enqueue(weapon);
						}
					}
				}
			}
		} else if (powered) {
			damage = Math.round(damage * 1.45f);
			splashDamage *= 0.33f;
		}
		AttackUtil.fireAtTargetArea(getGame(), getSource(), getPosition(), 93, damage, splashDamage,
				0.5f, false, getSource().getIndex(), false);
		// Boosted rockets already spawned their own BlueExplosionEffect, so the standard effect is
		// skipped. Both effects require the blast to be within 133 according to isNear.
		if (!hasBoost && getGame().hasRoundState() && getGame().isCameraInside(getPosition().x, getPosition().y, 133.0f)) {
			ExplosionEffect effect = AttackUtil.spawnEffect(getGame(), getWorld(),
					new Vec2(getPosition()), 93);
			if (powered)
				effect.setBlastTexture(getGame().getResources().getTexture("effects/explosion/blast.png"));
		}
		// The looping engine sound fades out as the explosion sound starts.
		engineSound.beginFadeOut();
		WaveSound explodeSound = getGame().getResources().getShader("planes/explodet/rocket_explode.wav");
		AudioSource source = getGame().getRenderer().createSoundSourceAt(explodeSound, getPosition());
		source.play();
	}
}
