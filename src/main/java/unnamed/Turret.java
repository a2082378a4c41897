/*
 * Keeps a static map turret whose cooldown serves as its health, from 600 when whole down to 0,
 * and whose gun swivels within leftArc and rightArc of baseAngle. setPosition builds the
 * transformed models, gun pivot and base angle from the team's models. attach must give it the
 * world, plus a damage tracker on the server, before update or takeDamage run. Each update counts
 * down the stun and burn timers, aims through updateTarget unless stunned, has the server queue a
 * shot, and pays out experience for tracked damage. Hits from other teams lower cooldown, and at 0
 * the server broadcasts the kill and rewards the attacker.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class Turret extends ConcaveCollisionGrid implements PositionHandler, ComponentProvider, BodyHolder, TeamMember, LaserTarget, NetworkObject {
	private static final Logger log = Logger.getLogger(Turret.class);
	Game world;
	private ExceptionSafeLookup assets;
	int facing = 0;
	Team type;
	Transform position;
	/**
	 * Arcs are degrees either side of baseAngle, as updateTarget tests them; range bounds the
	 * target search and the length of a shot.
	 */
	float rightArc = 45, leftArc = 45, range = 600;
	/**
	 * Set from range once here; setRange keeps the pair in step, so change range only through it.
	 * For 600 it is ceil(600 / 17) = 36.
	 */
	int rangeCells = cellsFor(range);
	private TrackList baseModel;
	private TrackList gunModel;
	// cache: Vec2(0, 5) transformed by current position
	private Vec2 gunPivot;
	private TrackList gunRender;
	private int frameIndex;
	private int targetMask;
	private int minOffset;
	private int maxOffset;
	/**
	 * Serves as health: 600 from initDefaults, lowered by takeDamage, 0 when spent, and drawn as
	 * cooldown / 600.
	 */
	int cooldown;
	/**
	 * The part of a point of damage not yet taken off cooldown, kept so small per-tick rates still
	 * add up.
	 */
	private float damageFraction;
	boolean active;
	private float baseAngle;
	float aimAngle;
	float targetRange;
	private boolean hasTarget;
	/**
	 * ROTATE_SPEED is static, so it already holds its value when this instance field reads it,
	 * though it is declared further down.
	 */
	Delay reloader = new Delay(ROTATE_SPEED);
	private Effect[] weapons = { new MainGun(this) };
	// null on client
	private DamageTracker damageTracker;
	int fireDelay;
	private int hitCharge;
	private EmpEffect hitEffect;
	private TeamMember lastTarget;
	private int boostTicks;
	private SmokeTrailEntity burnEffect;
	/**
	 * minimum age, in ticks, of recorded damage before its experience is paid
	 * out to the attacker.
	 */
	private static final int ENGAGE_STEPS = Math.round(TimeUnits.framesFromSeconds(0.3f).getValue());

	public Turret(Game world) {
		this(world.getResources());
	}

	public Turret(ExceptionSafeLookup assets) {
		super(Vec2.fromFloats(-50, -15, 50, -15, -50, 25), true);
		this.assets = assets;
		position = new Transform();
		// assets and position must be set first, since setBody loads the team's models and
		// reapplies the transform.
		setBody(Team.selectableTeams.get(0));
		initDefaults();
	}

	public Team getBody2() {
		return type;
	}

	public int getIndex() {
		return -1;
	}

	private static TrackList loadBaseModel(ExceptionSafeLookup assets, Team type) {
		return assets.findByKey("render/map/turret/" + type.getDisplayName() + "_base.poly");
	}

	public void setBody(Team type) {
		// A team outside the selectable ones falls back to RED.
		if (!Team.selectableTeams.contains(type)) {
			type = Team.RED;
		}
		this.type = type;
		baseModel = loadBaseModel(assets, type);
		// Reapplying the current transform rebuilds the gun models, pivot and angles from the new
		// team's models.
		setPosition(getPosition2());
	}

	public int getFacing() {
		return facing;
	}

	public void getChild(int facing) {
		this.facing = facing;
		// facing picks the draw layer, so the layer is worked out again.
		updateFrame();
	}

	public float getRightArc() {
		return rightArc;
	}

	public void setRightArc(float rightArc) {
		this.rightArc = rightArc;
	}

	public float getLeftArc() {
		return leftArc;
	}

	public void setLeftArc(float leftArc) {
		this.leftArc = leftArc;
	}

	public float getRange() {
		return range;
	}

	static int cellsFor(float range) {
		// Turns a range into units of 17, rounded up: 600 gives 36, 17 gives 1, 0 gives 0.
		return (int) Math.ceil(range / 17.0f);
	}

	public void setRange(float range) {
		this.range = range;
		rangeCells = cellsFor(range);
	}

	public Transform getPosition2() {
		return position;
	}

	public void setPosition(Transform position) {
		this.position = new Transform(position);
		gunModel = PathTransformer.transformTrackList(baseModel, position);
		String gunPoly = "render/map/turret/" + type.getDisplayName() + "_gun.poly";
		TrackList tempGun = assets.findByKey(gunPoly);
		// The gun turns about this point and baseAngle is its direction, so the aim starts
		// pointing straight out along it.
		gunPivot = PathTransformer.transform(new Vec2(0, 5), position);
		baseAngle = MathUtils.angle(gunPivot);
		aimAngle = baseAngle;
		gunRender = PathTransformer.transformTrackList(tempGun, position);
		getChild(gunModel.size());
		// Rounded lowest and highest vertex y, starting at 0 so both bound 0; onValue uses them to
		// place the health bar clear of the gun.
		minOffset = maxOffset = 0;
		for (Vec2 v : getVertices()) {
			int pixel = Math.round(v.y);
			minOffset = Math.min(minOffset, pixel);
			maxOffset = Math.max(maxOffset, pixel);
		}
	}

	/**
	 * start the hit effect, or add time to an existing one.
	 */
	public void addHit(int value) {
		// Taking the larger value means a shorter hit never cuts the stun short; only the client
		// makes the visible effect.
		hitCharge = Math.max(hitCharge, value);
		if (world.isClient()) {
			if (hitEffect == null || !hitEffect.isActive()) {
				hitEffect = new EmpEffect(world, this, new Duration(hitCharge));
				world.getWorld().add(hitEffect);
			} else {
				// update for new maximum duration
				hitEffect.getTimer().setCurrent(hitCharge);
			}
		}
	}

	public void addBurn(int value, TeamMember attacker) {
		// The attacker is kept for update, which charges burn damage to it until boostTicks runs
		// out.
		lastTarget = attacker;
		boostTicks = Math.max(boostTicks, value);
		if (world.isClient()) {
			if (burnEffect == null || !burnEffect.isActive()) {
				burnEffect = new SmokeTrailEntity(world, this, new Duration(boostTicks));
				world.getWorld().add(burnEffect);
			} else {
				burnEffect.getTimer().setCurrent(boostTicks);
			}
		}
	}

	public float getBaseAngle() {
		return baseAngle;
	}

	private void updateFrame() {
		frameIndex = LayerIds.getShiftedLayer(getFacing(), gunModel.getStyle().getFirstLayer());
	}

	@Override
	public int getLayer() {
		return frameIndex;
	}

	@Override
	public int getType() {
		// targetMask is 0 after reset, so a spent turret is neither targetable nor solid.
		return targetMask;
	}

	@Override
	public int getCollisionFlags() {
		return 0;
	}

	/**
	 * Restores full health and activity; the damage tracker is left as it is.
	 */
	public void initDefaults() {
		cooldown = 600;
		damageFraction = 0;
		active = true;
		targetMask = ShapeFlags.TARGETABLE | ShapeFlags.SOLID;
		boostTicks = 0;
		hitCharge = 0;
	}

	/**
	 * put the turret in a deactivated state.
	 */
	final void reset() {
		// Zero cooldown and mask take the turret out of play; on the client the effect timers
		// expire, and on the server the tracker is emptied.
		cooldown = 0;
		active = false;
		targetMask = 0;
		if (hitEffect != null) {
			hitEffect.getTimer().expire();
		}
		if (burnEffect != null) {
			burnEffect.getTimer().expire();
		}
		boostTicks = 0;
		lastTarget = null;
		if (damageTracker != null) {
			damageTracker.clear();
		}
	}

	public void destroy(TeamMember attacker) {
		reset();
		explodeEffects(attacker);
		// The kill counts only when a plane destroyed the turret and the world tracks that plane's
		// stats.
		if (attacker instanceof Plane) {
			if (world.shouldTrackStats(((Plane) attacker).getStats())) {
				world.getLevelState().getStat(StatKey.TURRETS_DESTROYED).adjustBy(1);
			}
		}
	}

	private void explodeEffects(TeamMember attacker) {
		AttackUtil.fireAtTargetArea(world, attacker, getPosition(), 95, 90, 1, 1, true, -1, true);
		WaveSound sound = world.getResources().getShader("map/turret/turret_explode.wav");
		world.getRenderer().createSoundSourceAt(sound, getPosition()).play();
	}

	@Override
	public void collect(IntRect viewport, UpdateCallback sink) {
		// A spent turret is not drawn.
		if (!active) {
			return;
		}
		if (getBody().overlaps(viewport)) {
			sink.onUpdate(this, getLayer());
		}
	}

	public void takeDamage(TeamMember target, float rate, float radius) {
		if (!active) {
			return;
		}
		// Same-team hits do nothing; teams are compared by reference.
		if (target.getBody2() != getBody2()) {
			Plane tgt = target instanceof Plane ? ((Plane)target) : null;
			if (tgt != null) {
				rate *= tgt.getDamageScale();
			}
			if (boostTicks > 0) {
				rate *= 1.33f;
			}
			// The clamp keeps cooldown within 0 to 600: with cooldown 100 a rate of 250 becomes
			// 100, and the bound cooldown - 600 stops a negative rate past full health. Whole
			// points leave damageFraction, so a rate of 0.4 takes nothing, then nothing, then 1 on
			// the third hit, keeping 0.2.
			float boosted = MathUtils.clamp(rate, cooldown - 600, cooldown);
			damageFraction += boosted;
			int add = (int) damageFraction;
			damageFraction -= add;
			cooldown = MathUtils.clampInt(cooldown - add, 0, 600);
			if (tgt != null) {
				tgt.getStats().getStats().damageDealtToBuildings.adjustBy(rate);
				if (world.isServer()) {
					// Only the server has a tracker, and it records the clamped amount.
					damageTracker.recordDamage(tgt, boosted);
				}
			}

			if (world.isServer()) {
				if (cooldown == 0) {
					// Duration 0 pays every tracked share at once; the attacker's own whole levels
					// come back and raise its reward above the base 10.
					int bonusLevel = distributeDamage(0, target);
					PairedAction action = new PairedAction(world, this, target);
					world.getServer().getDataHandler().sendToAll(action);
					if (target instanceof Plane) {
						ExperienceRewardAction ex = new ExperienceRewardAction(world, (Plane)target, this, 10 + bonusLevel);
						world.getServer().getDataHandler().sendToAll(ex);
					}
				}
			}

			// Each hit from another team sets fireDelay, which update counts down every tick.
			fireDelay = ENGAGE_STEPS;
		}
	}

	/**
	 * Each entry's damage pays one level per whole 40 points once the entry is at least duration
	 * ticks old, the rest staying for later; entries of 40 or less wait. An entry of 95 pays 2 and
	 * keeps 15. The attacker's share is returned rather than sent, so with null every share is
	 * sent.
	 */
	private int distributeDamage(int duration, TeamMember attacker) {
		int mainGunDamage = 0;
		List entries = damageTracker.getEntries();
		for (int index = 0; index < entries.size(); index++) {
			GameEntry entry = ((GameEntry)entries.get(index));
			if (entry.scale > 40.0f) {
				// did we get attacked long enough ago that we shouldn't get
				// a reward for our contributions yet?
				int age = world.getTickCount() - entry.level;
				if (age >= duration) {
					int bonusLevel = (int)(entry.scale / 40.0f);
					bonusLevel = (bonusLevel / 1) * 1;
					entry.scale -= bonusLevel * 40.0f;
					if (!(entry.entity instanceof Plane)) {
						Turret.log.error("invalid non-plane damage source");
						continue;
					}
					Plane tgt = (Plane)entry.entity;
					if (tgt == attacker) {
						// the given attacker's share is returned to the caller
						mainGunDamage = bonusLevel;
					} else {
						ExperienceRewardAction ex = new ExperienceRewardAction(world, tgt, this, bonusLevel);
						world.getServer().getDataHandler().sendToAll(ex);
					}
				}
			}
		}
		return mainGunDamage;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isTargetable() {
		return isActive();
	}

	@Override
	public boolean isStatic() {
		return true;
	}
	
	private void offsetPoint(Vec2 vec, float angle) {
		final int OFFSET = 30;
		Vec2 p = getPosition();
		vec.set(p.x + MathUtils.cosDegrees(angle) * OFFSET, p.y + MathUtils.sinDegrees(angle) * OFFSET);
	}

	private Vec2 tmpVec = new Vec2();
	private HitResult hitResult = new HitResult();
	private static final Duration ROTATE_SPEED = TimeUnits.framesFromSeconds(0.6f);

	private void updateTarget() {
		hasTarget = false;
		targetRange = range;
		// Squared, to match distanceSquared; each accepted plane lowers it to that plane's
		// distance, so the nearest plane passing every test wins. For range 600 the start is 800
		// squared, 640000.
		float bestRange = (range + 200) * (range + 200);
		float bestAngle = 0;
		List planes = world.getClientState().getUnits();
		GameMode mode = world.getMode();
		for (int index = 0; index < planes.size(); index++) {
			Plane plane = (Plane)planes.get(index);
			if (mode.canTargetEntity((TeamMember) this, (LaserTarget) plane)) {
				float distSq = getPosition().distanceSquared(plane.getPosition());
				if (distSq < bestRange) {
					// Aims from a muzzle point 30 units out along the current aim; a NaN angle
					// means there is no intercept.
					offsetPoint(tmpVec, aimAngle);
					Polygons.circleIntersection(plane.getPosition(), plane.getVelocity(), tmpVec, 17.0f, hitResult);
					if (!Float.isNaN(hitResult.angle)) {
						if (hitResult.t <= rangeCells) {
							// The intercept angle relative to baseAngle, wrapped to -180..180,
							// must lie inside the arcs.
							float delta = MathUtils.wrapFloat(hitResult.angle - baseAngle, -180, 180);
							if (-leftArc <= delta && delta <= rightArc) {
								bestAngle = delta;
								bestRange = distSq;
								hasTarget = true;
								targetRange = MathUtils.clamp(hitResult.t * 17.0f, 0, range);
							}
						}
					}
				}
			}
		}
		// With no target bestAngle stays 0, so the gun swings back toward baseAngle.
		float turn = MathUtils.wrapFloat(baseAngle + bestAngle + 0.0f - aimAngle, -180, 180);
		// The gun turns at most 3.2 degrees a tick, and while still swinging it does not count as
		// on target: 10 degrees off, it turns 3.2 and holds fire.
		if (Math.abs(turn) > 3.2f) {
			hasTarget = false;
			turn = MathUtils.clamp(turn, -3.2f, 3.2f);
		}
		aimAngle += turn;
	}

	public float getRadius2() {
		return getBody().getBoundingRadius();
	}

	public Effect[] getWeapons() {
		return weapons;
	}

	@Override
	public void update() {
		// turrets never move
		getVelocity().setZero();
		// Zeroing the orientation each tick, with the velocity above, keeps the physics step from
		// moving or turning the turret.
		setOrientation(0);
		super.update();
		fireDelay--;
		if (boostTicks > 0) {
			boostTicks--;
			if (isActive()) {
				// Dividing by 1.33 cancels the boost multiplier that takeDamage applies while
				// boostTicks is above 0, so burn damage runs at 67 per second.
				float rate = 67.0f / TimeUnits.GAME_CYCLES_PER_SECOND / 1.33f;
				takeDamage(lastTarget, rate, getBoundingRadius());
			}
			if (boostTicks == 0) {
				lastTarget = null;
			}
		}
		// While stunned, the turret neither aims nor reloads nor fires.
		if (hitCharge > 0) {
			hitCharge--;
		} else {
			updateTarget();
			reloader.tick();
			if (world.isServer() && active && hasTarget) {
				// A shot is queued only once the main gun's previous one is finished.
				if (weapons[0].isFinished()) {
					world.getServerState().enqueue(new AbilityAction(world, this, 0));
				}
			}
		}
		if (world.isServer()) {
			// Shares older than ENGAGE_STEPS are paid every tick; with no attacker, all of them go
			// out as rewards.
			distributeDamage(ENGAGE_STEPS, null);
		}
	}

	@Override
	public void onValue(float alpha) {
		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix();
		Vec2 p = getPosition();
		Vec2 v = getVelocity();
		int x = Math.round(p.x + v.x * alpha);
		int y = Math.round(p.y + v.y * alpha);
		GlDraw.translateBy(x, y);
		GlDraw.pushMatrix();
		GlDraw.translate(gunPivot);
		// The gun is drawn at its pivot, turned by the aim's offset from baseAngle, and the base
		// is drawn after it.
		GlDraw.rotate(aimAngle - baseAngle);
		gunRender.getStyle().draw();
		GlDraw.popMatrix();
		gunModel.getStyle().draw();
		
		// determine which side of the base the gun's spinning circle part is on
		// -> put the base healthbar on the other side
		int baseBarOffset;
		// A positive base angle puts the bar below the lowest vertex, otherwise above the highest.
		float testAngle = MathUtils.wrapFloat(baseAngle, -180, 180);
		if (testAngle > 0) {
			baseBarOffset = minOffset - 10;
		} else {
			baseBarOffset = maxOffset + 4;
		}

		GlDraw.translateBy(-20.0f, baseBarOffset);
		// Health as a fraction: cooldown 300 draws half a bar.
		float ttl = (cooldown / 600.0f);
		MapBase.drawHealthBar(assets, ttl, DebugOverlay.getHeatColor(ttl));

		GlDraw.popMatrix();

		if (Colors.debugMode) {
			super.onValue(alpha);
		}
	}

	public ChainedHandler getModel() {
		return new SpeedSyncState(this, this);
	}

	public void attach(Game world) {
		this.world = world;
		if (world.isServer()) {
			// Only the server tracks damage, which is why takeDamage and distributeDamage use the
			// tracker there alone.
			damageTracker = new DamageTracker(world, 10);
		}
		setInertia(1E06F);
	}
	
	public void onDetach(Game server) {
	}

	public void onAttach(Game server) {
		server.getWorld().add(this);
	}

	public final void write(BitOutputStream sink) throws IOException {
		throw new IOException();
	}

	/**
	 * read throws its IOException unchecked through sneakyThrow, as its signature declares none.
	 */
	public final void read(BitInputStream context) {
		try {
			throw new IOException();
		} catch (IOException ex) {
			throw sneakyThrow(ex);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
