/*
 * Defines a plane type with fixed flight tuning and two identical short-range guns, swapping both
 * for long-range guns when the loadout carries the advanced flag. Each update ticks the
 * muzzle-flash timer and then rewrites the flash position from the heading and scale. collect
 * passes the flash to the renderer only while the flash is running and the body overlaps the
 * queried rectangle. The static timing and velocity-inheritance constants at the end are
 * class-level values set once at class load.
 */
package unnamed;

import java.util.Random;

public class Biplane extends Plane {
	private Vec2 muzzleOffset = new Vec2(16.0F, -7.0F);
	/**
	 * Starts from muzzleOffset's components and is rewritten in place by processWeapons on every
	 * update; the same object is handed to muzzleFlash below.
	 */
	Vec2 muzzlePosition = new Vec2(muzzleOffset);
	/**
	 * The front offset is passed as the left offset and the rear offset as the right offset in the
	 * constructor.
	 */
	private static final Vec2 frontOffset = new Vec2(1.0F, -16.0F);
	private static final Vec2 rearOffset = new Vec2(-10.0F, -4.0F);
	SpriteEffect muzzleFlash = new SpriteEffect(getGame().getResources().getTexture("effects/muzzle1.png"), this,
			muzzlePosition, 0.0F);
	/**
	 * A fixed seed gives the same number sequence on every run.
	 */
	Random random = new Random(1337L);

	public Biplane(Game game) {
		super(game);
		setDisplayName(PlaneType.BIPLANE.displayName);
		setCallsign(PlaneType.BIPLANE.description);
		setBankLimit(18.0F);
		setLeftOffset(frontOffset);
		setRightOffset(rearOffset);
		setTurnAccel(0.65F);
		setMaxTurn(6.5F);
		setBaseSpeed(9.87F);
		setLiftRate(0.61F);
		setMaxHealth(250);
		setPowerScale(1.02F);
		setDamageCapacity(20.0F);
		setTurnTuning(81.0f, 0.26F);
		setPrimaryWeapon(new ShortMachineGun(this, game));
		setSecondaryWeapon(new ShortMachineGun(this, game));
	}

	@Override
	public void setLoadout(Selection w) {
		super.setLoadout(w);
		// Runs after super.setLoadout and replaces both weapons; without the advanced flag it
		// restores the same short guns the constructor installs.
		if (hasFlag(Catalog.ADVANCED)) {
			setPrimaryWeapon(new LongRangeMachineGun(this, getGame()));
			setSecondaryWeapon(new LongRangeSecondaryGun(this, getGame()));
		} else {
			setPrimaryWeapon(new ShortMachineGun(this, getGame()));
			setSecondaryWeapon(new ShortMachineGun(this, getGame()));
		}
	}

	@Override
	public void update() {
		super.update();
		// The timer is ticked before the position is recomputed, so both happen once per update.
		muzzleFlash.getTimer().tick();
		processWeapons();
	}

	private void processWeapons() {
		float scale = getScale();
		float cosHeading = MathUtils.cosDegrees(getHeading());
		// Only y depends on heading. With scale 1: at heading 0, cos is 1 and y is -7; at 90, y is
		// 0; at 180, y is +7. x stays at 16 times scale.
		this.muzzlePosition.y = cosHeading * this.muzzleOffset.y * scale;
		this.muzzlePosition.x = this.muzzleOffset.x * scale;
	}

	@Override
	public void collect(IntRect rect, UpdateCallback callback) {
		super.collect(rect, callback);
		// Skips the flash when it is idle or off-rectangle; it is drawn on the tertiary layer.
		if (muzzleFlash.isRunning() && getBody().overlaps(rect)) {
			callback.onUpdate(muzzleFlash, LayerIds.getTertiaryLayer(null));
		}
	}

	static final float turnRate = TimeUnits.framesFromSeconds(0.82F).getValue();
	static final Duration fireInterval = TimeUnits.framesFromSeconds(0.16666667F);
	static final Duration fireSpeed = new Duration(36.47059F);
	static final VelocityInheritance fireSpeedMode = VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER;
	static final Duration missileInterval = TimeUnits.framesFromSeconds(0.4F);
	static final Duration missileSpeed = new Duration(25.217392F);
	static final VelocityInheritance missileSpeedMode = VelocityInheritance.RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER;
	static final Duration bombInterval = TimeUnits.framesFromSeconds(0.06666667F);
	static final Duration bombSpeed = new Duration(5.0F);
	static final VelocityInheritance bombSpeedMode = VelocityInheritance.RELATIVE;
	static final Duration rocketInterval = TimeUnits.framesFromSeconds(0.06666667F);
	static final Duration rocketSpeed = new Duration(5.0F);
	static final VelocityInheritance rocketSpeedMode = VelocityInheritance.RELATIVE;
}
