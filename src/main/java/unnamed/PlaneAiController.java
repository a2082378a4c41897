/*
 * Drives a computer-controlled plane each tick by setting control flags through AbstractState's
 * dirty-flag methods. onStateChanged must run before update, because it builds the
 * difficulty-dependent smoothers, the target tracker, the targeter, the autopilot and one attack
 * behavior for each weapon slot. update refreshes targets and path and takes the heading from the
 * targeter. It then decides firing in updateAiming from a damped speed estimate and the weapons'
 * ranges and timers, and sets the turn and pitch controls. For levels 1 to 3, getSelection also
 * picks a random plane type, flight set and perks from catalog lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PlaneAiController extends AbstractState {

	private static final Logger LOG = Logger.getLogger(PlaneAiController.class);

	private NearbyTargetTracker behavior;

	AiTargeter pathing;

	private Autopilot gunner;

	private BaseComponent primaryAttack;
	private BaseComponent secondaryAttack;
	private BaseComponent powerupUser;

	/**
	 * Counts ticks in which neither fire flag was set. update resets it to 0 on a firing tick and
	 * passes it to the autopilot.
	 */
	private int ticksSinceFire = 0;

	private OccupancyGrid aimSolver;

	/**
	 * Redrawn at random on each update.
	 */
	float speedFactor;

	float targetHeading;

	private float aimOffset;

	/**
	 * Counts down by one per update until it reaches 0. It is set when a Miranda plane fires its
	 * secondary weapon, and is longer on easier difficulties.
	 */
	int burstCount;

	private Modifier pitchSmoother;

	private Modifier rollSmoother;

	private int level;

	private float spread;

	/**
	 * Smoothed speed estimate kept by updateAiming and clamped to -spread/2..spread.
	 */
	private float currentSpeed;
	/**
	 * Reciprocal of reflexTime; updateAiming multiplies speed decreases by it.
	 */
	private float damping;

	/**
	 * Velocity magnitude from the previous updateAiming call, used to get the change per tick.
	 */
	private float lastSpeed;

	Difficulty difficulty;

	private ValueSelector perkPicker;

	/**
	 * Number of frames in three seconds, as given by TimeUnits.
	 */
	static final float TURN_LIMIT = TimeUnits.framesFromSeconds(3f).getValue();

	/**
	 * Reset to 0 while the weapon's timer runs. It goes up on each busy tick in which the plane is
	 * slower than the weapon's range, and down by one on idle ticks until it reaches 0.
	 */
	private int primaryAimTicks;

	private int secondaryAimTicks;

	/**
	 * A value of 0 or less disables the secondary-fire gate in updateAiming that compares the
	 * aim-tick difference with it.
	 */
	private int secondaryCooldown = -1;

	/**
	 * Set to 0.3 seconds of frames for LOOPY planes. While it is positive, primary fire is held
	 * back once secondaryAimTicks exceeds primaryAimTicks by at least this much.
	 */
	private int loopyCooldown = -1;

	public PlaneAiController(final Game controller,
			final Difficulty difficulty, int level) {
		super(controller);
		this.difficulty = difficulty;
		this.level = level;
		// Only levels 1 to 3 get a perk picker; any other level leaves it null, so getSelection
		// returns Selection.EMPTY.
		if (level >= 1 && level <= 3) {
			List<PlaneType> races = new ArrayList<PlaneType>();
			// cumulative level arrays
			if (level == 1) {
				races.add(PlaneType.BIPLANE);
			} else if (level == 2) {
				races.add(PlaneType.BIPLANE);
				races.add(PlaneType.BOMBER);
			} else if (level == 3) {
				races.add(PlaneType.BIPLANE);
				races.add(PlaneType.BOMBER);
				races.add(PlaneType.LOOPY);
			}
			perkPicker = new ValueSelector(races, false);
		}
	}

	@Override
	public Selection getSelection() {
		// Takes the next plane type, then draws a flight set bounded by the size of that type's
		// perk list.
		if (perkPicker != null) {
			PlaneType faction = (PlaneType) perkPicker.next();
			int flightSet = MathUtils.randomInt(((List) Catalog.planePerks.get(faction))
					.size());
			// A biplane that draws flight set 2 draws again with randomInt(2).
			if (faction == PlaneType.BIPLANE && flightSet == 2) {
				flightSet = MathUtils.randomInt(2);
			}
			// LOOPY always uses flight set 2, whatever was drawn.
			if (faction == PlaneType.LOOPY) {
				flightSet = 2;
			}
			// Each perk index is 1 plus a draw bounded by the list size minus 1. For example, with
			// 5 green perks this is 1 + randomInt(4).
			int greenPerk = 1 + MathUtils.randomInt(((List) Catalog.byType.get(
					TrophyType.PERK_GREEN)).size() - 1);
			int bluePerk = 1 + MathUtils.randomInt(((List) Catalog.byType.get(
					TrophyType.PERK_BLUE)).size() - 1);

			return new Selection(faction, flightSet, greenPerk, bluePerk);
		}
		return Selection.EMPTY;
	}

	@Override
	public void onStateChanged(Plane npc) {
		super.onStateChanged(npc);

		float gunnerAiPower;
		float reflexTime;

		switch (difficulty) {
		default:
			LOG.warn("niUC: " + difficulty);
			// unknown difficulties use the easy settings
		case EASY:
			// Smoother ranges narrow with difficulty: ±42 on easy, ±28 on medium, ±10 on hard, and
			// ±3 pitch with 0 roll on expert.
			pitchSmoother = new PingPongInterpolator(0, true, -42, 42, TimeUnits.framesFromSeconds(1.5f));
			rollSmoother = new PingPongInterpolator(0, true, -42, 42, TimeUnits.framesFromSeconds(1.5f));
			reflexTime = 0.15f;
			gunnerAiPower = 0.52f;
			if (getLevel() == 1 || getLevel() == 2 || getLevel() == 3) {
				// On easy at levels 1 to 3, reflexTime becomes 0.15 * 0.7 = 0.105.
				reflexTime *= 0.7f;
			}
			break;
		case MEDIUM:
			pitchSmoother = new PingPongInterpolator(0, true, -28, 28, TimeUnits.framesFromSeconds(1.5f));
			rollSmoother = new PingPongInterpolator(0, true, -28, 28, TimeUnits.framesFromSeconds(1.5f));
			reflexTime = 0.42f;
			gunnerAiPower = 0.76f;
			break;
		case HARD:
			pitchSmoother = new PingPongInterpolator(0, true, -10, 10, TimeUnits.framesFromSeconds(1.5f));
			rollSmoother = new PingPongInterpolator(0, true, -10, 10, TimeUnits.framesFromSeconds(1.5f));
			reflexTime = 0.7f;
			gunnerAiPower = 0.99f;
			break;
		case EXPERT:
			pitchSmoother = new PingPongInterpolator(0, true, -3, 3, TimeUnits.framesFromSeconds(1.5f));
			rollSmoother = new PingPongInterpolator(0, true, -0f, 0f, TimeUnits.framesFromSeconds(1.5f));
			reflexTime = 1f;
			gunnerAiPower = 2f;
			break;
		}
		// For example, damping is 1/0.42 ≈ 2.38 on medium, 1 on expert, and about 9.52 when
		// reflexTime is 0.105.
		damping = 1f / reflexTime;

		currentSpeed = npc.getVelocity().length();
		// spread is the stall speed and is used as the upper clamp of the speed estimate.
		spread = npc.getStallSpeed();

		behavior = new NearbyTargetTracker(this);
		pathing = new AiTargeter(this);
		gunner = new Autopilot(this, gunnerAiPower);

		// Builds a new plane with the same loadout to read template weapons from; their
		// projectiles supply the initial movement value that each attack behavior receives.
		Plane information =  PlaneType.create(getGame(), npc.getLoadout(), npc.getIndex(), npc.getBody2());
		primaryAttack = createAttackBehavior(npc.getPrimaryWeapon(), information.getPrimaryWeapon());
		secondaryAttack = createAttackBehavior(npc.getSecondaryWeapon(), information.getSecondaryWeapon());
		powerupUser = new TrafficAvoidanceAi(this);

		if (npc.getOwnerStats().equals(PlaneType.LOOPY)) {
			// Only LOOPY planes enable this cooldown, rounded to whole frames.
			loopyCooldown = Math.round(TimeUnits.framesFromSeconds(0.3f).getValue());
		}
	}

	public int getLevel() {
		return level;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	/**
	 * Picks an attack behavior from the weapon's class, testing branches in order so the first
	 * match wins; the last float passed is a value set per weapon class.
	 */
	private BaseComponent createAttackBehavior(Effect weapon,
			Effect templateWeapon) {

		if (weapon instanceof AbstractMovement) {
			// plane's main weapon system
			
			AbstractMovement primaryWeapon2;

			// Twin-wing rigs use only the left wing of the weapon and of its template, so the
			// template must also be a TwinWingRig or the cast fails.
			if (weapon instanceof TwinWingRig) {
				TwinWingRig ww = (TwinWingRig) weapon;
				TwinWingRig tww = (TwinWingRig) templateWeapon;
				primaryWeapon2 = (AbstractMovement) ww.getLeftWing();
				templateWeapon = tww.getLeftWing();
			} else {
				primaryWeapon2 = (AbstractMovement) weapon;
			}

			// The template weapon, not the live one, creates the projectile whose movement's
			// initial value is passed on.
			Projectile weapon2 = ((AbstractMovement) templateWeapon)
					.createAction();

			if (primaryWeapon2 instanceof TrackingMissiles) {
				return new BiasedCostFunction(this, this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 15f);
			} else if (primaryWeapon2 instanceof RocketWeapon) {
				return new ChaseBehaviour(this, this,
						(RocketWeapon) primaryWeapon2,
						weapon2.getMovement().getInitial(), 22f);
			} else if (primaryWeapon2 instanceof MineWeapon) {
				return new ThreatAvoidance(this, this, (MineWeapon) primaryWeapon2,
						weapon2.getMovement().getInitial(), 25f);
			} else if (primaryWeapon2 instanceof HoveringMine) {
				return new ShadowSprite(this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 25f);
			} else if (primaryWeapon2 instanceof BombTool) {
				return new GravityMotion(this, this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 15f);
			} else if (primaryWeapon2 instanceof BombWeapon) {
				return new VelocityIntegrator(this, this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 15f);
			} else if (primaryWeapon2 instanceof ShortMachineGun) {
				return new ShadowSprite(this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 5f);
			} else if (primaryWeapon2 instanceof LaserWeapon) {
				return new ProjectileFilter(this, this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 0f);
			} else if (primaryWeapon2 instanceof BombTargetTool) {
				return new ShadowSprite(this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 38f);
			} else {
				return new ShadowSprite(this,
						primaryWeapon2, weapon2.getMovement().getInitial(), 15f);
			}
		} else if (weapon instanceof PulseEffect) {
			return new ShouldJumpAction(this, this);
		} else if (weapon instanceof TimeAnchorEffect) {
			return new StallCheck(this, this);
		} else {
			// Weapons of any other class are logged and get a plain BaseComponent.
			LOG.warn("noabm4: " + weapon);
			return new BaseComponent(this);
		}
	}

	@Override
	public void update() {
		if (burstCount > 0) {
			burstCount--;
		}
		pitchSmoother.end();
		rollSmoother.end();

		speedFactor = MathUtils.randomFloat(1f);

		// computeAim and getTargetingModel read this grid, so they see null until the first
		// update.
		aimSolver = getGame().getOptionsState().getServer().getDataHandler().getLoadState();

		clearDirty();

		behavior.updateTargets();

		pathing.update();

		targetHeading = pathing.getAimAngle();

		aimOffset = rollSmoother.step(0f);

		updateAiming();

		// A tick with neither fire flag set extends the idle count; a firing tick resets it to 0.
		if (!isDirty(PlaneControl.FIRE_PRIMARY)
				&& !isDirty(PlaneControl.FIRE_SECONDARY)) {
			ticksSinceFire++;
		} else {
			ticksSinceFire = 0;
		}

		gunner.steer(targetHeading, ticksSinceFire);


		// While aiming, the plane turns only when the wrapped heading error exceeds 8 degrees and
		// no powerup timer is active. Down is also held unless the plane is inverted.
		if (pathing.isAiming()) {
			Plane s = getState();

			setDirty(PlaneControl.LEFT, false);
			setDirty(PlaneControl.RIGHT, false);

			if (!s.getPowerupTimer().isActive()) {
				// wrapFloat keeps the error within -180..180. For example, a heading of 350
				// against an orientation of 10 gives -20, so the plane turns right rather than 340
				// degrees left.
				final float targetDiff = MathUtils.wrapFloat(targetHeading - s.getOrientation(), -180f, 180f);
				if (Math.abs(targetDiff) > 8f) {
					setDirty(targetDiff > 0f ? PlaneControl.LEFT : PlaneControl.RIGHT, true);
				}
			}
			
			setDirty(PlaneControl.UP,	false);
			if (!s.isInverted()) {
				setDirty(PlaneControl.DOWN, true);
			}
			
		} else if (pathing.isNearTarget()) {
			// Near the target the same 8-degree turn rule applies, but the powerup timer and the
			// up and down controls are not touched.
			final float targetDiff = MathUtils.wrapFloat(targetHeading - getState().getOrientation(), -180f, 180f);

			setDirty(PlaneControl.LEFT, false);
			setDirty(PlaneControl.RIGHT, false);

			if (Math.abs(targetDiff) > 8f) {
				setDirty(targetDiff > 0f ? PlaneControl.LEFT : PlaneControl.RIGHT, true);
			}
		}
	}


	private void updateAiming() {
		final Plane s = getState();

		float vx = s.getVelocity().length();
		float dvx = vx - lastSpeed;
		// When speed is unchanged but the estimate is still below it, the plane's acceleration is
		// added instead. Slowdowns are scaled by damping; for example, lastSpeed 10, vx 8 and
		// damping 2 give dvx -4.
		if (dvx == 0f && currentSpeed < vx) {
			dvx = s.getAcceleration();
		} else if (dvx < 0f) {
			dvx *= damping;
		}
		// For example, with a stall speed of 6 the estimate stays within -3..6.
		currentSpeed = MathUtils.clamp(currentSpeed + dvx,
				-spread / 2f, spread);
		lastSpeed = vx;

		if (primaryAttack.isBusy()) {
			float speedLimit = 0f;
			Effect weapon = s.getPrimaryWeapon();
			// For lasers the threshold is +9999 while the estimate is negative and the plane is
			// not teleporting, which holds fire back given the clamp. Otherwise it is -9999, which
			// lets fire through. The cast needs the laser's plane to be a MirandaPlane.
			if (weapon instanceof LaserWeapon) {
				if (currentSpeed < 0f
						&& !((MirandaPlane) s).isTeleporting()) {
					speedLimit = 9999f;
				} else {
					speedLimit = -9999f;
				}
			} else if (weapon instanceof AbstractMovement) {
				AbstractMovement ranged = (AbstractMovement) weapon;
				// For ranged weapons the threshold is the weapon's range.
				speedLimit = ranged.getRange();
				
				if (!ranged.getTimer().isExpired()) {
					primaryAimTicks = 0;
				} else if (s.getVelocity().length() < speedLimit) {
					primaryAimTicks++;
				}
			}
			// For example, with loopyCooldown 18, primary fire is skipped once secondaryAimTicks -
			// primaryAimTicks reaches 18.
			if (currentSpeed >= speedLimit
					&& !(loopyCooldown > 0 && secondaryAimTicks
							- primaryAimTicks >= loopyCooldown)) {
				setDirty(PlaneControl.FIRE_PRIMARY, true);
			}
		} else if (primaryAimTicks > 0) {
			primaryAimTicks--;
		}

		if (secondaryAttack.isBusy()) {
			float speedLimit = 0f;
			Effect weapon = s.getSecondaryWeapon();
			if (weapon instanceof AbstractMovement) {
				AbstractMovement ranged = (AbstractMovement) weapon;
				speedLimit = ranged.getRange();
				if (!ranged.getTimer().isExpired()) {
					secondaryAimTicks = 0;
				} else if (s.getVelocity().length() < speedLimit) {
					secondaryAimTicks++;
				}
			}

			if (currentSpeed >= speedLimit
					&& !(secondaryCooldown > 0 && primaryAimTicks
							- secondaryAimTicks >= secondaryCooldown)) {
				setDirty(PlaneControl.FIRE_SECONDARY, true);

				// A Miranda firing its secondary weapon sets burstCount to 3.3, 2.4 or 1.0 seconds
				// of frames on easy, medium or hard, and to 0 on expert. Any other difficulty
				// leaves it unchanged.
				if (s.getOwnerStats().equals(
						PlaneType.MIRANDA)) {
					switch (difficulty) {
					case EASY:
						burstCount = Math
								.round(3.3f * (TimeUnits.ONE_SECOND.getValue()));
						break;
					case MEDIUM:
						burstCount = Math
								.round(2.4f * (TimeUnits.ONE_SECOND.getValue()));
						break;
					case HARD:
						burstCount = Math
								.round(1.0f * (TimeUnits.ONE_SECOND.getValue()));
						break;
					case EXPERT:
						burstCount = 0;
						break;
					}
				}
			}
		} else if (secondaryAimTicks > 0) {
			secondaryAimTicks--;
		}

		if (powerupUser.isBusy()) {
			setDirty(PlaneControl.USE_POWERUP, true);
		}
	}

	public float getPitch() {
		// Steps the pitch smoother with input 0 on every call rather than returning a stored
		// value.
		return pitchSmoother.step(0f);
	}

	public float getAimOffset() {
		return aimOffset;
	}

	public NearbyTargetTracker getBehavior() {
		return behavior;
	}

	/**
	 * True when the distance from computeAim is at least targetAngle, which is also passed as the
	 * sweep limit.
	 */
	public boolean isAimedWithin(float offset, float targetAngle) {
		final float aim = computeAim(offset, targetAngle);
		if (aim >= targetAngle) {
			return true;
		}
		return false;
	}

	public float computeAim(float stationaryAngle, float aimLimit) {
		Plane s = getState();
		// Sweeps the occupancy grid from a copy of the plane's current position.
		return aimSolver.sweepDistance(0.0f, new Vec2(s.getPosition()), stationaryAngle,
				aimLimit);
	}

	public OccupancyGrid getTargetingModel() {
		return aimSolver;
	}

	@Override
	public boolean isSkipped() {
		return true;
	}
}
