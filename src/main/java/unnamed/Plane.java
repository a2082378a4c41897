package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Extends CachedStateSet, whose states are the frame images passed to setStates; loadAnimation
 * must run, via setBody or setScale, before update, collect or any method that reads frames,
 * frameAngles or afterburner.
 */
public class Plane extends CachedStateSet
	implements PositionHandler, ComponentProvider, BodyHolder, TeamMember,
	FloatIntMapper, LaserTarget, NetworkObject {
  private static final Logger LOG = Logger.getLogger(Plane.class);

  private static final RgbaColor HIGHLIGHT_TINT =
	  new RgbaColor(0.5f, 1.0f, 0.5f, 0.5f);

  /**
   * Spawn lock length: reset() sets the plant timer from it, less any ticks already counted.
   */
  public static final Duration SHORT_DELAY = TimeUnits.framesFromSeconds(1.5f);
  /**
   * Invulnerability length after reset(); FADE_TIME is a third of it, so the invulnerability image
   * fades over the last third.
   */
  public static final Duration LONG_DELAY = TimeUnits.framesFromSeconds(2.5f);

  /**
   * Remaining invulnerability time below which the invulnerability image fades out.
   */
  private static final float FADE_TIME = LONG_DELAY.getValue() / 3.0f;

  /**
   * Sizes the inputs array; setInputs copies this many entries, so the array passed in must be at
   * least this long.
   */
  public static final int CONTROL_COUNT = PlaneControl.values().length;

  protected SpriteEffect afterburner;

  /**
   * Trades height for speed in updatePhysics: each unit that y decreases since the last tick adds
   * 0.234 to speedSquared, and each unit it increases removes 0.234.
   */
  private static final float ROTATION_DAMPING = Math.abs(-0.234f);

  private float lastY;
  /**
   * Square of the forward speed along the nose, before throttle scaling; updatePhysics keeps it at
   * 0.1 or more, and the wire format sends it within 0 to 1000.
   */
  public float speedSquared;
  /**
   * Unmodified stall speed from setBaseSpeed; computeDrag and veteran boosts are measured from it,
   * while stallSpeed is the live value they change.
   */
  private float baseStallSpeed = 8.37f;
  /**
   * Current stall speed, lowered by a heavy powerup and raised by each veteran level; above it
   * updatePhysics brakes, below it speedSquared grows by drag each tick.
   */
  private float stallSpeed = baseStallSpeed;
  /**
   * Forward speed below which updatePhysics sets grounded and the plane falls.
   */
  private float minSpeed = 2.45f;
  /**
   * Forward speed the plane must exceed while grounded to fly again; setLiftRate does not change
   * this field.
   */
  private float liftRate = 4.24f;
  /**
   * Added to speedSquared each flying tick below stall speed; written by setLiftRate and returned
   * by getAcceleration.
   */
  private float drag = 0.49f;
  /**
   * While set the plane is stalled: throttle is held at full, gravity and braking act on the body
   * velocity, and applyForce puts whole forces into velocity.
   */
  private boolean grounded;
  /**
   * Turn rate from left/right input, positive for left; only its change per tick is added to the
   * angular velocity.
   */
  private float lateralSpeed;

  /**
   * Speed lost to a heavy powerup: the speed is mapped from the 8.916..12.2 range onto a
   * 0.13..0.21 factor and multiplied by it, so 10.558 maps to 0.17 and gives about 1.795.
   */
  public static final float computeDrag(float speed) {
	return MathUtils.remap(speed, 8.916f, 12.2f, 0.13f, 0.21f) * speed;
  }

  private float turnAccel = 0.6f;
  private float maxTurn = 6.5f;
  /**
   * |lateralSpeed| as a fraction of the current maximum turn rate, 0 to 1; above rollThreshold the
   * plane bleeds speed, and above 0.97 isNearlyStalled blocks a roll-over.
   */
  private float turnRatio;
  private float rollThreshold = 0.5f;
  /**
   * Throttle in thousandths, 0 to 1000; up and down move it by maxUpRate or maxDownRate per tick,
   * so at 35 it takes about 29 ticks from empty to full.
   */
  private float throttle;
  private float maxUpRate = 35.0f;
  private float maxDownRate = 35.0f;
  /**
   * Per-tick decay of the off-axis velocity, 0.953; readTrackedState divides by it to rebuild
   * savedVelocity.
   */
  private static final float FRICTION = MathUtils.pow(0.953f, 1.0f);
  /**
   * Off-axis velocity kept apart from the nose speed; updatePhysics adds it on top of the
   * throttled forward velocity each tick.
   */
  private final Vec2 velocity = new Vec2();
  /**
   * Per-tick decay of verticalVel, 0.8; readTrackedState divides by it to rebuild prevVerticalVel.
   */
  private static final float DECAY = MathUtils.pow(0.8f, 1.0f);
  /**
   * Extra spin from addVerticalVel; like lateralSpeed only its change per tick reaches the angular
   * velocity, and updateTurn also banks by half of it.
   */
  private float verticalVel;
  /**
   * The off-axis velocity added to the body velocity last tick, so updatePhysics can subtract it
   * again before adding the new one.
   */
  private final Vec2 savedVelocity = new Vec2();
  private float prevVerticalVel;
  private float prevLateral;
  /**
   * Body velocity saved by saveSnapshot after updateBounds, for restorePosition to measure outside
   * changes against.
   */
  private final Vec2 prevPosition = new Vec2();
  /**
   * Angular velocity saved together with prevPosition.
   */
  private float prevSpeed = 0.0f;
  private int contactCount = 0;
  private Contact lastContact;
  /**
   * Set by attach when a contact already moved the plane, so the next update skips super.update()
   * once.
   */
  private boolean skipNextUpdate;
  /**
   * Latest control state indexed by PlaneControl ordinal; getInputs hands out this same array.
   */
  private boolean[] inputs = new boolean[CONTROL_COUNT];

  /**
   * Per-control flags copied from inputs by setInputs; boosting is set by updatePhysics instead,
   * and readInputs overwrites the first five from the wire.
   */
  public boolean left, right, up, down, boosting, firePrimary,
	  fireSecondary, usePowerup;
  /**
   * Set when the use-powerup button goes down, so holding it fires only once.
   */
  private boolean powerupPressed;

  /**
   * Slots 0 to 2 are the primary, secondary and tertiary weapons and slot 3 the held powerup's
   * effect; AbilityAction uses the same indices.
   */
  private Effect[] weapons = {PlaneSlot.INSTANCE, PlaneSlot.INSTANCE, PlaneSlot.INSTANCE, PlaneSlot.INSTANCE};
  private PowerupContainer attachedPowerup;
  private PowerupGlowRenderer tetherEffect;
  private String folderName = "?NONAME?";
  private String callsign = "?NONAME?";
  private String animationPath;
  private int maxHealth = 250;
  /**
   * Kept within 0..maxHealth by takeDamage, adjustHealth and the healing step in update.
   */
  private float health;
  /**
   * Frames taken to release a pending heal equal to maxHealth, since update releases maxHealth /
   * HEAL_TICKS per tick.
   */
  public static final float HEAL_TICKS = TimeUnits.framesFromSeconds(4.0f).getValue();
  /**
   * Health still to be added gradually; adjustHealth caps it at the health missing at the time of
   * the call.
   */
  private float pendingHeal;
  private float powerScale;
  private static final ScaleProfile BODY_PROFILE = new ScaleProfile(
	  1.0f, 0.0f, 0.0f, 0.125f, 0.0f);
  /**
   * 1000 by default and 1350 with EXTRA_ENERGY, which is where the wire range for energy ends.
   */
  private float maxEnergy = 1000.0f;
  private float energy;
  /**
   * Base energy recharge per tick, scaled by a stats-table value in getEnergyRecharge and raised
   * by each veteran level.
   */
  private float damageCapacity;
  /**
   * Most energy a boost may burn per tick, and the divisor that turns that burn into an
   * afterburner level in applyDrag.
   */
  private float turnLimit = 100.0f;
  private float turnResponse = 0.3f;
  private int index;
  private Team team;
  private boolean dead;
  boolean respawning;
  private boolean explodeOnDeath;
  int spareCounter;
  public static final int MAX_STALL_TICKS =
	  (int) TimeUnits.framesFromSeconds(5.0f).getValue();
  private DamageTracker damageTracker;
  private ActionState actionState = new ActionState();
  private boolean flipped;
  private boolean turning;
  /**
   * Base the plane last landed on; attach ignores contacts with it while an action is active.
   */
  private MapBase lastTarget;
  /**
   * Roll angle in degrees, wrapped to -180..180; 0 is upright and ±180 inverted, and the nearest
   * frame angle picks the sprite.
   */
  private float heading;
  /**
   * Roll change per tick: a clamped bank correction, a fixed turnIncrement during a roll-over, or
   * a growing spin after death.
   */
  private float headingVel;
  private Viewport frames[];
  /**
   * Angle of each frame in degrees, from its index in tenths of a degree.
   */
  private float[] frameAngles;
  /**
   * Images only for frames close to upright or inverted; updateTurn never makes a null entry the
   * resting state.
   */
  private ServerArrays frameStates[];
  private float radius;
  private PlaneType planeType;
  /**
   * Largest bank in degrees each side of upright or inverted; setBankLimit must set it before
   * loadAnimation reads it.
   */
  private float bankLimit;
  /**
   * Largest bank change per tick when not rolling over, a sixth of bankLimit.
   */
  private float bankStep;
  /**
   * Roll step per tick during a roll-over.
   */
  private float turnIncrement;
  private static final Vec2 ZERO = new Vec2();
  /**
   * Points at the shared ZERO vector until setLeftOffset replaces it.
   */
  private Vec2 leftOffset = ZERO;
  Vec2 leftVelocity = new Vec2();
  private Vec2 rightOffset = ZERO;
  private Vec2 rightVelocity = new Vec2();
  Game game;
  private static final Map cacheA = new HashMap<>();
  private static final Map cacheB = new HashMap<>();
  private static int nextId = -1;
  private AudioSource engineLoop;
  private AudioSource engineStall;
  private AudioSource afterburnerSound;
  private float afterburnerLevel;
  private EmpEffect empEffect;
  private SmokeTrailEntity smokeTrail;
  private AnimatedEffect flameEffect;
  /**
   * Kills each within KILL_STREAK_WINDOW ticks of the one before; drives the multi-kill messages.
   */
  private int killStreak = 0;
  private int lastKillTick = 0;
  private static final float KILL_STREAK_WINDOW =
	  TimeUnits.framesFromSeconds(4.0f).getValue();
  private int kills = 0;
  private int carriedXp = 0;
  /**
   * Veteran points, 0 to 90; each full 10 is one level.
   */
  private int heat = 0;
  /**
   * Veteran level 0 to 9; rises with heat in addHealth and is not lowered when heat drops.
   */
  private int level = 0;
  /**
   * Multiplier on damage this plane deals, raised by each veteran level; takeDamage applies the
   * attacker's value, not the victim's.
   */
  private float damageScale = 1.0f;
  private Selection loadout;
  private Unlockable primaryUnlock;
  private Unlockable secondaryUnlock;
  private Unlockable tertiaryUnlock;
  private SpeedController speedController;
  private Float scale;
  private StatTracker statTracker;
  private static final Duration RESPAWN_DELAY =
	  TimeUnits.framesFromSeconds(10.0f);
  /**
   * Created on the server when the plane dies and ticked while dead; isActive keeps a respawning
   * plane active until it expires.
   */
  private Delay respawnDelay;

  /**
   * Applies the default tuning through the setters so derived fields such as stallSpeed and drag
   * are filled; no animation is loaded here, setBody does that.
   */
  public Plane(Game game) {
	super(true);
	this.game = game;
	this.scale = game.getClientState().getStatsTable().getScale();
	this.damageTracker = new DamageTracker(game, 6);
	this.planeType = PlaneType.fromClass(getClass());
	setDisplayName("?NONAME?");
	setCallsign("?NONAME?");
	setTurnAccel(0.6f);
	setMaxTurn(6.5f);
	setBaseSpeed(8.37f);
	// Stores 0.8 × 0.49 = 0.392 in drag.
	setLiftRate(0.49f);
	setMaxHealth(250);
	setPowerScale(1.0f);
	setDamageCapacity(20.0f);
	// Caps boosting at 90 energy per tick.
	setTurnTuning(90.0f, 0.26f);
  }

  /**
   * Remembers the team and loads render/planes/<folder name in lower case>/<team id>.animatedpoly.
   */
  public void setBody(Team team) {
	this.team = team;
	StringBuilder builder = new StringBuilder();
	String teamId = getFolderName().toLowerCase();
	builder.append("render/planes/");
	builder.append(teamId);
	builder.append("/");
	builder.append(team.getId());
	builder.append(".animatedpoly");
	loadAnimation(builder.toString());
  }

  public Float getScale() {
	return scale;
  }

  /**
   * Reloads the current animation at the new scale, so animationPath must already be set.
   */
  public void setScale(Float scale) {
	this.scale = scale;
	loadAnimation(getAnimationPath());
  }

  /**
   * Loads every frame of an animation at the closest available scale and sets the states, radius
   * and afterburner sprite; throws when no frame has index 0 (upright) or 1800 (inverted).
   */
  protected void loadAnimation(String name) {
	this.animationPath = name;
	ExceptionSafeLookup lookup = game.getResources();
	AnimatedPoly collection = lookup.findAllClosestOfKind(getScale(), name);
	int normalIndex = -1;
	int flippedIndex = -1;
	List items = collection.getItems();
	// Frame indices are angles in tenths of a degree; only the exact 0 and 1800 frames count as
	// key frames.
	for (int i = 0; i < items.size(); i++) {
	  int angle = ((SettingsHolder) items.get(i)).getIndex();
	  if (angle == 0) {
		normalIndex = i;
	  } else if (angle == 1800) {
		flippedIndex = i;
	  }
	}
	// Sanity check
	if ((normalIndex == -1) || (flippedIndex == -1)) {
	  throw new RuntimeException(
		  "Failed to find key frame indices; upright="
			  + normalIndex + ", flipped=" + flippedIndex);
	}
	frames = new Viewport[items.size()];
	frameAngles = new float[items.size()];
	// Images at the same scale, matched to the items by position.
	ServerArrays[] allImages = lookup.findAllClosest(getScale(), name);
	frameStates = new ServerArrays[items.size()];
	for (int i = 0; i < items.size(); i++) {
	  SettingsHolder tuple = (SettingsHolder) items.get(i);
	  // Example: index 2700 becomes 270 and wraps to -90; 1800 becomes 180, which sits at the ±180
	  // wrap point.
	  float angle = MathUtils.wrapFloat(tuple.getIndex() / 10.0f, -180, 180);
	  frames[i] = tuple.getSettings().getStyle();
	  frameAngles[i] = angle;
	  // Only frames near upright or near inverted are used as resting frames
	  if ((angle >= (-bankLimit) && angle <= (bankLimit))
		  || (angle <= ((-180) + bankLimit))
		  || (angle >= (180 - bankLimit))) {
		// With bankLimit 30, frames from -30 to 30 and those beyond ±150 get images; the rest stay
		// null.
		frameStates[i] = allImages[i];
	  }
	}
	setStates(frameStates);
	setMaterial(BODY_PROFILE);
	// The radius sizes the afterburner offset, HUD offsets, the crosshair and the invulnerability
	// image.
	this.radius = getBody().getBoundingRadius();
	// The afterburner sprite sits radius behind the centre, turned 180 degrees.
	this.afterburner = new SpriteEffect(
		getGame().getResources()
			.getTexture("effects/afterburner/afterburner1.png"),
		this, new Vec2(-radius, 0), 180);
  }

  @Override
  public ScaleProfile getMaterial() {
	return BODY_PROFILE;
  }

  public Game getGame() {
	return game;
  }

  public void setDisplayName(String displayName) {
	this.folderName = displayName;
  }

  public void setCallsign(String callsign) {
	this.callsign = callsign;
  }

  public void setTurnAccel(float turnAccel) {
	this.turnAccel = turnAccel * 1.0f;
  }

  public void setMaxTurn(float val) {
	this.maxTurn = val * 1.0f;
  }

  /**
   * Also resets stallSpeed, dropping any powerup or veteran change to it.
   */
  public void setBaseSpeed(float speed) {
	this.baseStallSpeed = speed * 1.0f;
	this.stallSpeed = baseStallSpeed;
  }

  public float getStallSpeed() {
	return stallSpeed;
  }

  /**
   * Measured against baseStallSpeed, not the current stallSpeed: 12.555 at a base of 8.37 gives
   * 1.5.
   */
  public float getSpeedRatio() {
	return getVelocity().length() / baseStallSpeed;
  }

  /**
   * Sets the boost energy cap and turnResponse; despite the argument's name, the maxTurn field is
   * not touched.
   */
  public void setTurnTuning(float maxTurn, float turnResponse) {
	this.turnLimit = maxTurn;
	this.turnResponse = turnResponse;
  }

  public float getTurnLimit() {
	return turnLimit;
  }

  /**
   * Writes drag, not liftRate: 0.8 times the argument.
   */
  public void setLiftRate(float liftRate) {
	this.drag = 0.8f * liftRate * 1.0f * 1.0f;
  }

  /**
   * Speed gained per frame below stall speed.
   */
  public float getAcceleration() {
	return drag;
  }

  /**
   * Also refills health to the new maximum.
   */
  public void setMaxHealth(int maxHealth) {
	this.maxHealth = maxHealth;
	this.health = maxHealth;
  }

  public void setDamageCapacity(float capacity) {
	this.damageCapacity = capacity;
  }

  public void setPowerScale(float powerScale) {
	this.powerScale = powerScale;
  }

  public float getPowerScale() {
	return powerScale;
  }

  /**
   * Reads the three perk slots, then adjusts stats for the perks found in them; each change
   * applies to the current values, so a second call stacks the multipliers.
   */
  public void setLoadout(Selection loadout) {
	this.loadout = loadout;
	this.primaryUnlock = loadout.getRedPerkItem();
	this.secondaryUnlock = loadout.getGreenPerkItem();
	this.tertiaryUnlock = loadout.getBluePerkItem();
	if (hasFlag(Catalog.HEAVY_ARMOR)) {
	  setPowerScale(getPowerScale() * 1.35f);
	}
	// Compound assignment truncates back to int, e.g. 250 with a factor of 0.9 gives 225; health
	// is not refilled here, reset() does that.
	maxHealth *=
		getGame().getClientState().getStatsTable().getSfxVolume();
	if (hasFlag(Catalog.EXTRA_HEALTH)) {
	  // Applied after the stats factor: 250 becomes 17 + 290 = 307.
	  maxHealth = Math.round(17 + 1.16f * maxHealth);
	}
	if (hasFlag(Catalog.SPEED_BOOSTER)) {
	  speedController = new SpeedController(this);
	}
	if (hasFlag(Catalog.AGILITY)) {
	  // Both setters multiply by 1, so this raises turn rate and acceleration by 20%.
	  this.setMaxTurn(maxTurn * 1.2f);
	  this.setTurnAccel(turnAccel * 1.2f);
	}
	if (hasFlag(Catalog.FAST_RECHARGE)) {
	  this.damageCapacity *= 1.2f;
	}
	if (hasFlag(Catalog.EXTRA_ENERGY)) {
	  this.maxEnergy = 1350;
	}
	if (hasFlag(Catalog.REVERSE_THRUST)) {
	  this.maxDownRate *= 1.9f;
	  this.maxUpRate *= 1.9f;
	}
  }

  public Selection getLoadout() {
	return this.loadout;
  }

  /**
   * Matches by identity against the three perk slots.
   */
  public boolean hasFlag(Unlockable u) {
	if ((this.primaryUnlock == u) || (this.secondaryUnlock == u)
		|| (this.tertiaryUnlock == u)) {
	  return true;
	} else {
	  return false;
	}
  }

  /**
   * Static, so every plane shares this one vector.
   */
  private static final Vec2 scratch = new Vec2();

  public Vec2 getScratch() {
	return scratch;
  }

  /**
   * Veteran level as 0 to 1: level 9 gives 1, level 3 about 0.33.
   */
  public float getLevel() {
	return level / 9.0f;
  }

  /**
   * Prepares a plane to fly after spawning: full health, energy and throttle, speed at stall
   * speed, invulnerability and a spawn lock, and a roll state that matches the facing direction.
   */
  public void reset() {
	dead = false;
	setTint(RgbaColor.WHITE);
	health = maxHealth;
	energy = maxEnergy;
	throttle = 1000.0f;
	speedSquared = stallSpeed * stallSpeed;
	// lastY must match the position or the first updatePhysics would read the jump as a height
	// change and alter speed.
	lastY = getPosition().y;
	xHistory.add(getPosition().x);
	yHistory.add(getPosition().y);
	headingHistory.add(getOrientation());
	// Timers are shortened by ticks already counted, so with 0 ticks they get the full delay.
	actionState.setInvulnerableTicks(Math.round(
		LONG_DELAY.getValue() - actionState.getTicks()));
	actionState.setPlantTicks(Math.round(
		SHORT_DELAY.getValue() - actionState.getTicks()));
	// If the first updateTurn starts a roll-over, as it can for a plane facing left at the
	// temporary 180, heading is forced to 180 and the second call flips it, so with a non-zero
	// bankLimit the plane starts inverted rather than rolling.
	heading = 0;
	float rotation = getOrientation();
	setOrientation(isFacingRight() ? 0 : 180);
	setFlipped(false);
	updateTurn();
	if (turning) {
	  headingVel = 0;
	  heading = 180;
	  updateTurn();
	}
	// Puts back the real orientation once the roll state has been set from the temporary one.
	setOrientation(rotation);
	if (actionState.getTicks() == 0 && isPlayerControlled()) {
	  game.isWindowed();
	}
	// During the tutorial, easy and medium difficulty start planes at 60% and 80% throttle.
	if (getGame().isTutorialActive()) {
	  Difficulty difficulty = TutorialManager.getServer().getConfig()
		  .getBotConfig().getDifficulty();
	  if (difficulty.equals(Difficulty.EASY)) {
		setThrottle(0.6f);
	  } else if (difficulty.equals(Difficulty.MEDIUM)) {
		setThrottle(0.8f);
	  }
	}
  }

  public boolean[] getInputs() {
	return inputs;
  }

  /**
   * Copies a full control array and refreshes the flag fields; inputsChanged is set when any of
   * the first five controls differ, and this method does not clear it.
   */
  public void setInputs(boolean[] inputs) {
	for (int i = 0; i < 5; i++) {
	  if (this.inputs[i] != inputs[i]) {
		inputsChanged = true;
	  }
	}
	for (int i = 0; i < this.inputs.length; i++) {
	  this.inputs[i] = inputs[i];
	}
	// Copy into booleans
	this.left = this.inputs[PlaneControl.LEFT.ordinal()];
	this.right = this.inputs[PlaneControl.RIGHT.ordinal()];
	this.up = this.inputs[PlaneControl.UP.ordinal()];
	this.down = this.inputs[PlaneControl.DOWN.ordinal()];
	this.firePrimary =
		this.inputs[PlaneControl.FIRE_PRIMARY.ordinal()];
	this.fireSecondary =
		this.inputs[PlaneControl.FIRE_SECONDARY.ordinal()];

	// Prevent holding use powerup button
	boolean previous = this.usePowerup;
	// Only a press, not a held button, sets powerupPressed; processWeapons clears it when it fires
	// the powerup.
	this.usePowerup =
		this.inputs[PlaneControl.USE_POWERUP.ordinal()];
	if (this.usePowerup && !previous) {
	  this.powerupPressed = true;
	}
  }

  public void setPrimaryWeapon(Effect weapon) {
	this.weapons[0] = weapon;
  }

  public void setSecondaryWeapon(Effect weapon) {
	this.weapons[1] = weapon;
  }

  public void setTertiaryWeapon(Effect weapon) {
	this.weapons[2] = weapon;
  }

  /**
   * Private, so only attachPowerup and releaseTarget fill or empty slot 3.
   */
  private void setQuaternaryWeapon(Effect weapon) {
	this.weapons[3] = weapon;
  }

  public Effect[] getWeapons() {
	return weapons;
  }

  public Effect getPrimaryWeapon() {
	return weapons[0];
  }

  public Effect getSecondaryWeapon() {
	return weapons[1];
  }

  public Effect getTertiaryWeapon() {
	return weapons[2];
  }

  public Effect getQuaternaryWeapon() {
	return weapons[3];
  }

  /**
   * Defuses, collects or attaches the powerup as appropriate.
   */
  public void onCollide(PowerupContainer powerup) {
	// Three outcomes: a powerup this plane can attack is defused, one whose
	// computeBoundingRadius() is true applies its effect at once, otherwise a living plane takes
	// hold of it; every path then stamps the powerup with this plane and resets its timer.
	if (powerup.canAttackWith(this)) {
	  if (getGame().isWindowed()) {
		float x = powerup.getPosition().x;
		float y = powerup.getPosition().y;
		FadingImage image = new FadingImage(TimeUnits.framesFromSeconds(1.3f),
			game.getResources().loadData(FontType.LARGE), 33,
			RgbaColor.BLUE, "Defused!", null, x, y, x, y + 40.0f);
		getGame().getWorld().add(image);
	  }
	  // The 10 XP defuse reward is broadcast only by the server.
	  if (getGame().isServer()) {
		ExperienceRewardAction defuseEvent =
			new ExperienceRewardAction(game, this, powerup, 10);
		game.getServer().getDataHandler().sendToAll(defuseEvent);
	  }
	} else if (powerup.computeBoundingRadius()) {
	  powerup.createEffect(this).tick();
	} else if (isAlive()) {
	  // Dead planes take nothing, though the powerup is still stamped below.
	  attachPowerup(powerup);
	  if (isPlayerControlled() && game.isWindowed()) {
		float xOffset = 15.0f;
		// Offset 15 back and 15 to the side, the side flipping with facing direction.
		Vec2 offset = new Vec2(-xOffset, isFacingRight() ? -xOffset : xOffset);
		int layer = LayerIds.getMinorLayer8(5, null);
		// Remove existing effect
		if ((tetherEffect != null) && !tetherEffect.getTimer().isExpired()) {
		  tetherEffect.getTimer().expire();
		}
		MapData world = game.getWorld();
		tetherEffect = new PowerupGlowRenderer(getGame(), this, powerup, offset, layer);
		// During an action the glow's timer is matched to the action's progress.
		if (actionState.isActive()) {
		  tetherEffect.getTimer().reset(
			  new Duration(actionState.getProgress()));
		}
		world.add(tetherEffect);
	  }
	}
	powerup.setLastPlayer(this);
	powerup.getTimer().reset();
	powerup.refresh();
  }

  public PowerupContainer getHeldObject() {
	return attachedPowerup;
  }

  public Vec2 getVelocity2() {
	return velocity;
  }

  /**
   * Snapshot is taken after the base update, so restorePosition in the next update sees only later
   * changes.
   */
  @Override
  public void updateBounds() {
	super.updateBounds();
	saveSnapshot();
  }

  private void saveSnapshot() {
	prevPosition.set(getVelocity());
	prevSpeed = getAngularVelocity();
  }

  /**
   * Rolls the velocity and spin back to the values stored by saveSnapshot(), turning the difference into forces.
   */
  private void restorePosition() {
	// Any velocity change made since updateBounds(), such as by the physics engine, is reapplied
	// through applyForce and addVerticalVel. This way it goes through the plane's own speed model
	// and is not overwritten.
	applyForce(getVelocity().x - prevPosition.x, getVelocity().y - prevPosition.y);
	// Angular differences go into verticalVel, so they also fade by DECAY.
	addVerticalVel(getAngularVelocity() - prevSpeed);
	// Restoring afterwards keeps the change from counting twice, once raw and once through the
	// speed model.
	getVelocity().set(prevPosition);
	setAngularVelocity(prevSpeed);
	// Counts contacts per tick; cleared here once per update.
	contactCount = 0;
  }

  /**
   * Spreads a network correction held in stepX, stepY and stepTurn over 8 frames plus the current
   * latency and jitter in frames; with 4 frames of latency and jitter, subSteps is 12 and a
   * 24-unit X correction moves 2 units per applyStep.
   */
  private void updateSubsteps() {
	float x = Math.abs(stepX);
	float y = Math.abs(stepY);
	float turn = Math.abs(stepTurn);
	float max = Math.max(Math.max(x, y), turn);
	NetworkCondition netSettings = game.getOptionsState().getNetworkCondition();
	subSteps = 8.0f + TimeUnits.framesFromMillis(netSettings == null ? 0
		: netSettings.getLatency() + netSettings.getJitter()).getValue();
	// Corrections over 90 units or degrees are applied at once as a single step.
	if (max > 90.0f) {
	  subSteps = 1.0f;
	  applyStep();
	} else {
	  stepX /= subSteps;
	  stepY /= subSteps;
	  stepTurn /= subSteps;
	}
  }

  /**
   * Applies one share of the correction and clears the step fields once the count runs out;
   * getRenderX, getRenderY and getRenderAngle read the same step fields for interpolation.
   */
  private void applyStep() {
	if (subSteps > 0) {
	  subSteps -= 1.0f;
	  setOrientation(getOrientation() + stepTurn);
	  getPosition().x += stepX;
	  getPosition().y += stepY;
	  // lastY moves with the position so updatePhysics does not read the correction as a height
	  // change.
	  lastY += stepY;
	  if (subSteps <= 0) {
		stepTurn = 0;
		stepX = 0;
		stepY = 0;
	  }
	}
  }

  /**
   * Advances the plane one tick; outside velocity changes are folded in before physics, physics
   * runs before turning, and weapons after both, while an active action on a living plane skips
   * physics, turning and weapons.
   */
  @Override
  public void update() {
	if (statTracker != null) {
	  statTracker.flush();
	}
	if (speedController != null) {
	  speedController.update();
	}
	// Drain deals 67 / TICK_RATE per tick; the amount is divided by 1.33 because takeDamage
	// multiplies by 1.33 while draining. The drain's source is credited only when that base amount
	// times its damage scale reaches the remaining health.
	if (isAlive() && actionState.isDraining()) {
	  float damage = 67.0f / Clock.TICK_RATE;
	  takeDamage(damage * ((Plane) actionState.getDrainSource()).getDamageScale() >= health
		  ? actionState.getDrainSource() : this, damage / 1.33f, getOrientation());
	}
	// Must run before updatePhysics so external impulses since updateBounds() are folded into
	// speedSquared and velocity first.
	restorePosition();
	actionState.advance();
	// When the action's delay reads zero on the controlling client, an allied base gets a
	// TwoObjectLink and any other base a DroneExplosion.
	if (actionState.getDelayTicks() == 0 && isPlayerControlled()) {
	  MapBase mapBase = actionState.getTarget();
	  if (mapBase.getBody2().equals(getBody2())) {
		getGame().getServerState().enqueue(new TwoObjectLink(getGame(), this, mapBase));
	  } else {
		DroneExplosion effect = new DroneExplosion(getGame());
		effect.init(this, mapBase);
		getGame().getServerState().enqueue(new AttachItemCommand(getGame(), effect));
	  }
	}
	// Whenever the action progress reads zero, the loadout is checked and the stored forward speed
	// becomes a body velocity along the nose, with spin, turn rate and off-axis velocity cleared.
	if (actionState.getProgress() == 0) {
	  checkPurchase();
	  // Carry momentum forward
	  float speed = MathUtils.sqrt(speedSquared);
	  float angle = getOrientation();
	  resetState();
	  clearVelocity();
	  getVelocity().set(speed * MathUtils.cosDegrees(angle),
		  speed * MathUtils.sinDegrees(angle));
	}
	// An active action locks a living plane: no movement, turning or weapons this tick.
	boolean locked = actionState.isActive() && isAlive();
	if (!locked) {
	  // Only planes not controlled here follow network corrections; the local plane is simulated
	  // directly.
	  if (!isPlayerControlled()) {
		applyStep();
	  }
	  updatePhysics();
	  // attach already moved the plane this tick, so the base update is skipped once.
	  if (skipNextUpdate) {
		skipNextUpdate = false;
	  } else {
		super.update();
	  }
	}
	// A dead plane's controls are all released through setInputs so the flag fields clear too.
	if (dead) {
	  for (int i = 0; i < inputs.length; i++) {
		inputs[i] = false;
	  }
	  setInputs(inputs);
	  grounded = true;
	} else if (pendingHeal > 0) {
	  // Heals at maxHealth / HEAL_TICKS per tick, capped by what is still pending; 30 pending at
	  // 2.5 per tick takes 12 ticks.
	  float inc = maxHealth / HEAL_TICKS;
	  inc = MathUtils.min(pendingHeal, inc);
	  pendingHeal -= inc;
	  health = MathUtils.clamp(health + inc, 0, maxHealth);
	}
	if (!locked) {
	  updateTurn();
	}
	// Runs after physics so out-of-range or non-finite positions from this tick are caught.
	checkBounds();
	if (isPlayerControlled() && getGame().isLocalClient()) {
	  getGame().getOptionsState().getChat().setState(this);
	}
	if (!locked) {
	  processWeapons();
	}
	updateTrails();
	// hitTicks and impactCooldown count down, while ticksSinceUpdate counts ticks since the last
	// network state.
	hitTicks--;
	impactCooldown--;
	ticksSinceUpdate++;
	// One sample per tick into each 30-entry ring buffer.
	xHistory.add(getPosition().x);
	yHistory.add(getPosition().y);
	headingHistory.add(getOrientation());
	ticks++;

	if (getGame().isWindowed() && !dead) {
	  updateSounds();
	}

	// Only the server runs the respawn delay.
	if (getGame().isServer() && dead) {
	  respawnDelay.tick();
	}

	// Keeps a respawning wreck still.
	if (isRespawning()) {
	  getVelocity().setZero();
	}

	// Once every TICK_RATE ticks while a MineEntity is held, one unit of ball possession time.
	if (getGame().getTickCount() % Clock.TICK_RATE == 0 && attachedPowerup instanceof MineEntity) {
	  getStats().getStats().ballPossessionTime.increment(1);
	}
  }

  /**
   * On the server, tells a client whose account may not use this loadout; the plane itself is left
   * alone.
   */
  private void checkPurchase() {
	if (game.isServer()) {
	  GameServer server = game.getServer();
	  CommandContext context = server.getDataHandler().getClientByPlayerId(getIndex());
	  if (context != null && !context.isPermitted(getLoadout())) {
		context.sendState(new ScriptedCondition(game, -1, false,
			"You must buy the full game to use that plane configuration"));
	  }
	}
  }

  /**
   * Moves trails with the plane's roll.
   */
  private void updateTrails() {
	// Trail points follow the roll: their y offset, scaled by getScale, shrinks with cos(heading),
	// to half at 60 degrees.
	if (hasModifier()) {
	  leftVelocity.x = getScale() * leftOffset.x;
	  leftVelocity.y =
		  getScale() * leftOffset.y * MathUtils.cosDegrees(heading);
	}
	// Wing sprites turn with the roll angle.
	if (leftWing != null) {
	  leftWing.bomb.setAngle(heading);
	}
	if (hasRightWing()) {
	  leftVelocity.x = getScale() * leftOffset.x;
	  leftVelocity.y =
		  getScale() * leftOffset.y * MathUtils.cosDegrees(heading);
	  rightWing.bomb.setAngle(heading);
	}
	// rightVelocity is refreshed only on a windowed client.
	if (game.isWindowed()) {
	  rightVelocity.x = getScale() * rightOffset.x;
	  rightVelocity.y = getScale() * rightOffset.y * MathUtils.cosDegrees(heading);
	}
  }

  /**
   * Starts the EMP timers and removes damagePct percent of maxEnergy, so 20 takes 200 of 1000; on
   * a windowed client an active EMP effect has its timer set rather than a second one added.
   */
  public void applyEmp(int activeTicks, int statTicks, int damagePct) {
	actionState.setTimers(activeTicks, statTicks);
	adjustEnergy(-damagePct * maxEnergy / 100.0f);
	if (game.isWindowed()) {
	  int count = actionState.getCount();
	  if ((empEffect != null) && empEffect.isActive()) {
		empEffect.getTimer().setCurrent(count);
	  } else {
		empEffect = new EmpEffect(game, this, new Duration(count));
		game.getWorld().add(empEffect);
	  }
	}
  }

  /**
   * Same pattern for interference: the smoke trail is reused while active and its timer set to the
   * transfer count.
   */
  public void applyInterference(int statTicks, TeamMember target) {
	actionState.setTimersFor(statTicks, target);
	if (game.isWindowed()) {
	  int count = actionState.getTransferCount();
	  if ((smokeTrail != null) && smokeTrail.isActive()) {
		smokeTrail.getTimer().setCurrent(count);
	  } else {
		smokeTrail = new SmokeTrailEntity(game, this, new Duration(count));
		game.getWorld().add(smokeTrail);
	  }
	}
  }

  /**
   * Fades or increases engine and afterburner volume.
   */
  public void updateSounds() {
	// Runs each tick on a windowed client while alive; when flying and not locked, pitch moves at
	// most 0.03 per tick toward 0.37 + 0.63 × throttle and volume climbs 0.0198 per tick up to
	// 0.66, about 34 ticks from silence.
	if (engineLoop != null) {
	  if (!grounded && !actionState.isActive()) {
		engineLoop.setPosition(getPosition());
		engineLoop.setDirection(getVelocity());
		float target = 0.37f + 0.63f * this.getThrottle();
		float pitch = engineLoop.getPitch();
		float step = MathUtils.clamp(target - pitch, -0.03f, 0.03f);
		engineLoop.setPitch(pitch + step);
		if (engineLoop.getVolume() < 0.66f) {
		  engineLoop.setVolume(
			  MathUtils.min(engineLoop.getVolume() + 0.0198f, 0.66f));
		}
		if (!engineLoop.isPlaying()) {
		  engineLoop.play();
		}
	  } else {
		// Stalled or locked, pitch sinks to 0.37 and volume drops until at or below 0.132, after
		// which the loop fades out.
		float minPitch = 0.37f;
		if (engineLoop.getPitch() > minPitch) {
		  engineLoop.setPitch(MathUtils.max(
			  engineLoop.getPitch() - 0.03f, minPitch));
		}
		if (engineLoop.getVolume() > 0.132f) {
		  engineLoop.setVolume(MathUtils.max(
			  engineLoop.getVolume() - 0.0198f, 0));
		} else {
		  engineLoop.beginFadeOut();
		}
	  }
	}
	// The afterburner plays at 0.7 for a partial burn and at full volume once afterburnerLevel
	// reaches 1.
	if (afterburnerSound != null) {
	  if (afterburnerLevel > 0) {
		if (!afterburnerSound.isPlaying()) {
		  afterburnerSound.play();
		}
		if (afterburnerLevel < 1.0f) {
		  afterburnerSound.setVolume(0.7f);
		} else {
		  afterburnerSound.setVolume(1.0f);
		}
		afterburnerSound.setPosition(getPosition());
		afterburnerSound.setDirection(getVelocity());
	  } else {
		afterburnerSound.beginFadeOut();
	  }
	}
  }

  /**
   * Keeps the plane inside the level: leaving the top or bottom kills a locally controlled plane
   * and freezes a dead one, and x wraps around the width.
   */
  private void checkBounds() {
	Dimension screenSize = game.getWorld().getLevelData().getSize();
	if ((isPlayerControlled() || dead)
		&& ((getPosition().y < 0)
		|| (getPosition().y > screenSize.height))) {
	  // Damage direction is 90 below the level and 270 above it.
	  float direction = (getPosition().y < 0 ? 90 : 270);
	  if (dead) {
		stabilizeAxis();
	  } else {
		// Passes maxHealth, more than any remaining health, so the plane dies.
		takeDamage(null, maxHealth, direction);
	  }
	}
	float position = getPosition().lengthSquared();
	float speed = getVelocity().lengthSquared();
	// Non-finite values or a speed over about 3162 (squared 1e7) send the plane to the origin with
	// its flight state reset.
	if (MathUtils.isNotFinite(position)
		|| MathUtils.isNotFinite(speed)
		|| speed > 1E07) {
	  LOG.error("quickstop " + getClass().getName()
		  + " : invalid p=" + getPosition() + ", v=" + getVelocity());
	  getPosition().setZero();
	  resetPosition();
	}
	// x wraps into 0..width.
	getPosition().x = MathUtils.wrapFloat(getPosition().x, 0, screenSize.width);
  }

  /**
   * Recharges energy, ticks every weapon, and on the controlling client fires any ready weapon
   * whose button is held.
   */
  private void processWeapons() {
	adjustEnergy(getEnergyRecharge());
	for (int i = 0; i < weapons.length; i++) {
	  Effect weapon = weapons[i];
	  if (weapon != null) {
		weapon.update();
	  }
	}
	if (isPlayerControlled()) {
	  if (this.firePrimary && getPrimaryWeapon().isFinished()
		  && isAlive()) {
		game.getServerState().enqueue(new AbilityAction(game, this, 0));
	  }
	  if (this.fireSecondary && getSecondaryWeapon().isFinished()
		  && isAlive()) {
		game.getServerState().enqueue(new AbilityAction(game, this, 1));
	  }
	  // The powerup fires once per press because powerupPressed is cleared here.
	  if (this.attachedPowerup != null && this.usePowerup
		  && this.powerupPressed && isAlive()) {
		powerupPressed = false;
		game.getServerState().enqueue(new AbilityAction(game, this, 3));
	  }
	}
	// The held powerup is let go once its effect reports it is not finished.
	if (this.attachedPowerup != null
		&& !getQuaternaryWeapon().isFinished()) {
	  releaseTarget();
	  if (tetherEffect != null) {
		tetherEffect.getTimer().expire();
	  }
	}
  }

  /**
   * releaseTarget runs first and undoes any earlier powerup's slowdown and wings, so two heavy
   * powerups never stack.
   */
  private void attachPowerup(PowerupContainer powerup) {
	this.releaseTarget();
	this.attachedPowerup = powerup;
	powerup.setPosition(0, 0);
	// Slot 3 now holds the powerup's effect, which processWeapons ticks and fires.
	setQuaternaryWeapon(powerup.createEffect(this));
	if ((powerup instanceof BigBombPowerup)
		|| (powerup instanceof MineEntity)) {
	  // Heavy powerups slow the plane down
	  this.stallSpeed -= computeDrag(this.baseStallSpeed);
	  // releaseTarget checks this flag to give the speed back.
	  this.modifierApplied = true;
	  // Big bombs get a wing sprite, plus an off-screen arrow for planes not controlled here.
	  if (powerup instanceof BigBombPowerup && game.isWindowed()) {
		leftWing = new PlatformRenderer(this);
		if (!isPlayerControlled()) {
		  targetEffect = new PowerupOffscreenArrow(getGame(), this, powerup);
		  getGame().getWorld().add(targetEffect);
		}
	  }
	} else if (powerup instanceof ExplosionDrone) {
	  rightWing = new PlatformRenderer(this);
	  // For drones the arrow needs a two-team mode and a plane on the local client's team.
	  if (game.isWindowed() && !isPlayerControlled()
		  && getGame().getMode().getTeams().size() == 2
		  && getBody2().equals(game.getClientState().getTeam())) {
		targetEffect = new PowerupOffscreenArrow(getGame(), this, powerup);
		getGame().getWorld().add(targetEffect);
	  }
	}
  }

  /**
   * Restores the stall speed and removes the wings. Does nothing if there is no powerup attached.
   */
  public void releaseTarget() {
	// Adds back the same computeDrag amount, e.g. 1.795 at a base stall speed of 10.558.
	if (attachedPowerup != null) {
	  if (modifierApplied) {
		this.stallSpeed += computeDrag(this.baseStallSpeed);
		this.modifierApplied = false;
		leftWing = null;
	  }
	  this.rightWing = null;
	  this.attachedPowerup = null;
	  setQuaternaryWeapon(null);
	}
  }

  /**
   * False for dead planes, even the local player's.
   */
  public boolean isPlayerControlled() {
	return (!dead) && game.isLocalPlayer(getIndex());
  }

  public String getFolderName() {
	return folderName;
  }

  public boolean isNearlyStalled() {
	return turnRatio > 0.97f;
  }

  /**
   * Reports grounded; updateTurn uses it to block a roll-over while stalled.
   */
  public boolean isInverted() {
	return grounded;
  }

  public float getMinSpeed() {
	return minSpeed;
  }

  public void setGrounded(boolean grounded) {
	this.grounded = grounded;
  }

  public float getMaxHealth() {
	return maxHealth;
  }

  public float getHealth() { return health; }

  public float getPendingHeal() { return pendingHeal; }

  public float getHealthRatio() {
	return health / maxHealth;
  }

  /**
   * Immediate changes clamp health to 0..maxHealth; otherwise the amount joins pendingHeal, capped
   * at the missing health, so health 200 of 250 with 30 pending plus 40 gives 50.
   */
  public void adjustHealth(float adjustment, boolean immediate) {
	if (immediate) {
	  health = MathUtils.clamp(health + adjustment, 0, maxHealth);
	} else {
	  pendingHeal = MathUtils.min(pendingHeal + adjustment,
		  maxHealth - health);
	}
  }

  /**
   * @param fraction Throttle where 0=stall and 1=full speed.
   */
  public void setThrottle(float fraction) {
	throttle = 1000 * fraction;
  }

  public float getMaxDownRate() {
	return maxDownRate;
  }

  /**
   * @return Throttle where 0=stall and 1=full speed.
   */
  public float getThrottle() {
	return throttle / 1000f;
  }

  public float getEnergy() {
	return energy;
  }

  public float getDamageCapacity() {
	return damageCapacity;
  }

  /**
   * damageCapacity times a stats-table value, added to energy each tick by processWeapons.
   */
  public float getEnergyRecharge() {
	return damageCapacity * getGame().getClientState()
		.getStatsTable().getMusicVolume();
  }

  public float getMaxEnergy() {
	return maxEnergy;
  }

  public void adjustEnergy(float adjustment) {
	energy = MathUtils.clamp(energy + adjustment, 0, maxEnergy);
  }

  /**
   * Sets lastY too, so a teleport is not read as a height change.
   */
  public void setPosition(float x, float y) {
	getPosition().set(x, y);
	lastY = y;
  }

  @Override
  public int getLayer() {
	// Uses the flagged layer when controlled here, keyed by the current frame's first layer
	// texture.
	return LayerIds.getFlaggedLayer(
		isPlayerControlled(), getCurrentFrame().getFirstLayer());
  }

  /**
   * Position extrapolated by t ticks of body velocity plus the pending correction step.
   */
  public int getRenderX(float t) {
	return Math.round(getPosition().x + (getVelocity().x + stepX) * t);
  }

  public int getRenderY(float t) {
	return Math.round(getPosition().y + (getVelocity().y + stepY) * t);
  }

  public int getRenderAngle(float t) {
	return Math.round(getOrientation() + stepTurn * t);
  }

  /**
   * Draws the current frame at the interpolated pose; the base drawing runs only in debug mode.
   */
  @Override
  public void onValue(float t) {
	int x = getRenderX(t);
	int y = getRenderY(t);
	int renderAngle = getRenderAngle(t);
	GlDraw.pushMatrix();
	GlDraw.translateBy(x, y);
	GlDraw.rotate((float) renderAngle);
	renderShadow(t);
	GlDraw.popMatrix();
	if (Colors.debugMode) {
	  super.onValue(t);
	}
  }

  /**
   * Also draws the current frame at once.
   */
  public void setHeadingDeg(float deg) {
	this.heading = MathUtils.wrapFloat(deg, -180, 180);
	renderShadow(0);
  }

  private static final RgbaColor DEAD_TINT =
	  new RgbaColor(0.45f, 0.45f, 0.45f);

  private RgbaColor tint = RgbaColor.WHITE;

  public RgbaColor getTint() {
	return tint;
  }

  public void setTint(RgbaColor color) {
	this.tint = color;
  }

  /**
   * Draws the frame nearest heading in the current tint.
   */
  public void renderShadow(float t) {
	GlDraw.setColor(getTint());
	getCurrentFrame().draw();
  }

  public boolean hasModifier() {
	return modifierApplied;
  }

  public boolean hasRightWing() {
	if (rightWing != null) {
	  return true;
	}
	return false;
  }

  public Vec2 getLeftVelocity() {
	return leftVelocity;
  }

  public Vec2 getRightVelocity() {
	return rightVelocity;
  }

  protected boolean isHeadingNegative() {
	if (getHeading() < 0) {
	  return true;
	}
	return false;
  }

  /**
   * Queues drawing when the plane's body overlaps the viewport: the plane, its labels, a nameplate
   * for a live local plane, wing sprites and a running afterburner; the speed controller is queued
   * whatever the viewport.
   */
  @Override
  public void collect(IntRect viewport, UpdateCallback callback) {
	if (game.isWindowed()) {
	  if (getBody().overlaps(viewport)) {
		callback.onUpdate(this, getLayer());
		// A live plane with a nameplate draws both labels on the highlight layer; others use
		// font-dependent layers.
		boolean showHighlight = (nameplate != null) && isAlive();
		int fontLayer = showHighlight ? HIGHLIGHT_LAYER
			: LayerIds.getMinorLayer8(12, game.getResources().loadData(FontType.NAME).getTexture());
		callback.onUpdate(nameLabel, fontLayer);
		int shadowLayer = showHighlight ? HIGHLIGHT_LAYER
			: LayerIds.getMinorLayer8(12, null);
		callback.onUpdate(ownerLabel, shadowLayer);
		if (showHighlight && (!Colors.hideOverlay)) {
		  callback.onUpdate(nameplate, HIGHLIGHT_LAYER);
		}
		if (this.leftWing != null) {
		  boolean negativeDirection = isHeadingNegative();
		  Texture image =
			  this.leftWing.bomb.getSprite().getFirstLayer();
		  // Wings sort behind or in front depending on the sign of the roll angle.
		  int wingLayer = negativeDirection
			  ? LayerIds.getMinorLayer5(12, image)
			  : LayerIds.getMinorLayer8(1, image);
		  callback.onUpdate(leftWing, wingLayer);
		}
		if (hasRightWing()) {
		  boolean negativeDirection = isHeadingNegative();
		  Texture image =
			  this.rightWing.bomb.getSprite().getFirstLayer();
		  int wingLayer = negativeDirection
			  ? LayerIds.getMinorLayer5(12, image)
			  : LayerIds.getMinorLayer8(1, image);
		  callback.onUpdate(rightWing, wingLayer);
		}
		if (afterburner.isRunning()) {
		  callback.onUpdate(afterburner, LayerIds.getMinorLayer8(10, null));
		}
	  }
	  // Shown while ready and alive, even off-screen.
	  if (speedController != null && speedController.isReady() && this.isAlive()) {
		callback.onUpdate(speedController, LayerIds.getMinorLayer8(11, null));
	  }
	}
  }

  public float getRadius2() {
	return radius;
  }

  /**
   * Draws HUD pieces for this plane: the name for other players, invulnerability shimmer,
   * held-powerup icon, shield icon, lock-on crosshair and plant/defuse bar.
   */
  public void renderHud(float t) {
	int x = getRenderX(t);
	int y = getRenderY(t);
	FontRenderer font = game.getResources().loadData(FontType.NAME);
	float yOffset = radius;
	// Text is offset from the centre by the radius.
	int top = Math.round(y + yOffset);
	String name = getStats().getDisplayName();
	// Debug mode appends ticks since the last network state, and sets white when that exceeds 6.
	if (Colors.debugMode) {
	  if (ticksSinceUpdate > 6) {
		GlDraw.setColor(RgbaColor.WHITE);
	  }
	  name += ": " + ticksSinceUpdate;
	}
	if (!getGame().isLocalPlayer(getIndex())) {
	  if (!Colors.hideHud) {
		Colors settings = getGame().getClientState();
		RgbaColor color = settings.getLevel().getMap().getBorderColor();
		// Dead players' names use the border colour at 60%.
		if (dead) {
		  GlDraw.setColorRgba(color.red * 0.6f,
			  color.green * 0.6f,
			  color.blue * 0.6f, tint.alpha);
		} else {
		  GlDraw.setColorAlpha(color, tint.alpha);
		}
		// With a zoomed camera the text position is converted to zoomed units around the camera,
		// so the font scales with the view.
		if (settings.getCamera().isScaled()) {
		  float z = settings.getStatsTable().getScale();
		  Vec2 v = settings.getCamera().getPosition();
		  int zx = Math.round((x - (int) v.x) / z);
		  int zy = Math.round((top - (int) v.y) / z);
		  GlDraw.pushMatrix();
		  GlDraw.translateBy((int) v.x, (int) v.y);
		  GlDraw.scaleUniform(z);
		  font.draw(name, zx, zy, 33);
		  GlDraw.popMatrix();
		} else {
		  font.draw(name, x, top, 33);
		}
	  }
	}
	if (actionState.isInvulnerable()) {
	  float alpha = 1.0f;
	  // Alpha falls linearly over the final FADE_TIME, so half of it left gives 0.5.
	  if (actionState.getInvulnTimer() < FADE_TIME) {
		alpha = actionState.getInvulnTimer() / FADE_TIME;
	  }
	  GlDraw.setColorRgba(1.0f, 1.0f, 1.0f, alpha);
	  // Eight frames, each held for two ticks.
	  int index = (actionState.getTicks() / 2) % 8;
	  SettingsHolder settings = (SettingsHolder) game.getResources().findByTag(
		  "effects/invuln/invuln.animatedpoly").getItems().get(index);
	  Viewport frame = settings.getSettings().getStyle();
	  // Drawn at radius / 25, so a radius of 50 doubles the image.
	  float scale = radius / 25.0f;
	  GlDraw.pushMatrix();
	  GlDraw.translateBy(x, y);
	  GlDraw.rotate((float) getRenderAngle(t));
	  GlDraw.scaleUniform(scale);
	  frame.draw();
	  GlDraw.popMatrix();
	}
	// Show powerup indicator over other planes
	if (!Colors.hideHud && isAlive() && getHeldObject() != null
		&& (targetEffect == null || !targetEffect.isActive())
		&& !isPlayerControlled()
		&& getGame().getMode().getTeams().size() == 2
		&& !(getHeldObject() instanceof MineEntity)) {
	  Team team = getGame().getClientState().getTeam();
	  // Shown only to neutral viewers or teammates.
	  if (team.equals(Team.NEUTRAL) || team.equals(getBody2())) {
		GlDraw.setColor(RgbaColor.WHITE);
		GlDraw.pushMatrix();
		// The icon sits 4 pixels past the right edge of the centred name.
		GlDraw.translateBy(x + font.getStringWidth(name) / 2 + 4, top - 2);
		getGame().getResources()
			.getTexture("hud/over_plane/powerup_container.png")
			.drawAll();
		GlDraw.translateBy(10.0f, 10.0f);
		// The model is scaled so clampVelocities() maps to 9 units.
		GlDraw.scaleUniform(9.0f / getHeldObject().clampVelocities());
		getHeldObject().updateModel(t);
		GlDraw.popMatrix();
	  }
	}
	if (actionState.isShielded()) {
	  float timeLeft = actionState.getShieldFraction(t);
	  float alpha = 1.0f;
	  float fadePoint = 0.5f;
	  // Shield alpha is the square of time left over 0.5: 0.25 left gives 0.25.
	  if (timeLeft < fadePoint) {
		float ratio = timeLeft / fadePoint;
		alpha = ratio * ratio;
	  }
	  GlDraw.setColorAlpha(getTint(), alpha);
	  ImageRegion shield =
		  Catalog.getIcon(getGame().getResources(), getLoadout().getGreenPerkItem());
	  GlDraw.pushMatrix();
	  GlDraw.translateBy(x, y);
	  float countScale = 0.5f;
	  float xPixels = -11.0f;
	  float yPixels = isFlipped() ? 4.0f : -4.0f;
	  float cos = MathUtils.cosDegrees(getOrientation());
	  float sin = MathUtils.sinDegrees(getOrientation());
	  // The offset (-11, ±4) is rotated by the orientation, then the half-scale icon is centred on
	  // it.
	  GlDraw.translateBy(
		  xPixels * cos - yPixels * sin - countScale * shield.getWidth() / 2.0f,
		  xPixels * sin + yPixels * cos - countScale * shield.getHeight() / 2.0f);
	  GlDraw.scaleUniform(countScale);
	  shield.drawAll();
	  GlDraw.popMatrix();
	}
	if (actionState.isTargeting()) {
	  ImageRegion aim = getGame().getResources().getTexture(
		  "planes/loopy/crosshair.png");
	  ImageRegion locked = getGame().getResources().getTexture(
		  "planes/bomber/crosshair_locked.png");
	  float pixels = getRadius2();
	  GlDraw.pushMatrix();
	  GlDraw.translateBy(x, y);
	  // Scaled so the crosshair width less 10 pixels spans the plane's diameter.
	  GlDraw.scaleUniform(2.0f * pixels / (aim.getWidth() - 10));
	  GlDraw.setColor(RgbaColor.WHITE);
	  GlDraw.translateBy(-locked.getWidth() / 2, -locked.getHeight() / 2);
	  locked.drawAll();
	  GlDraw.popMatrix();
	}
	if (actionState.isPlanting()) {
	  float progress = actionState.getPlantFraction(t);
	  GlDraw.pushMatrix();
	  int margin = 40;
	  // Extra 22 pixels for allied planes not controlled here.
	  if (!isPlayerControlled()
		  && getBody2().equals(game.getClientState().getTeam())) {
		margin += 22;
	  }
	  GlDraw.translateBy(x - 20.0f, y + radius + margin);
	  MapBase.drawHealthBar(game.getResources(), progress, RgbaColor.BLUE);
	  GlDraw.popMatrix();
	  FontRenderer font2 = game.getResources().loadData(FontType.SMALL);
	  String verb;
	  // Defusing when the target base is on this plane's team, Planting otherwise.
	  if (actionState.getTarget().getBody2().equals(getBody2())) {
		verb = "Defusing";
	  } else {
		verb = "Planting";
	  }
	  margin += 8;
	  font2.draw(
		  verb, x, Math.round(y + radius + margin), 33);
	}
  }

  /**
   * Bronze, silver and gold bars, chosen by veteran level.
   */
  private static final String[] VETERAN_BAR_PATHS = {
	  "effects/veteran_bars/bronze_bar.png",
	  "effects/veteran_bars/silver_bar.png",
	  "effects/veteran_bars/gold_bar.png"
  };

  /**
   * Under a zoomed camera the final 1/z cancels the zoom, so bars keep their pixel size while the
   * net shift equals translateBy(x, y) up to rounding in zoomed units.
   */
  private void setRenderOffset(int x, int y) {
	Colors settings = getGame().getClientState();
	if (settings.getCamera().isScaled()) {
	  float z = settings.getStatsTable().getScale();
	  Vec2 v = settings.getCamera().getPosition();
	  int zx = Math.round((x - (int) v.x) / z);
	  int zy = Math.round((y - (int) v.y) / z);
	  GlDraw.translateBy((int) v.x, (int) v.y);
	  GlDraw.scaleUniform(z);
	  GlDraw.translateBy(zx, zy);
	  GlDraw.scaleUniform(1.0f / z);
	} else {
	  GlDraw.translateBy(x, y);
	}
  }

  /**
   * Draws veteran bars, not health, and none at level 0; levels 1–3 are bronze, 4–6 silver and 7–9
   * gold, with the count being the level reduced into 1..3, so level 5 shows two silver bars and
   * level 9 three gold ones.
   */
  public void renderHealthBar(float t) {
	if (this.level == 0 || Colors.hideHud) {
	  return;
	}
	int x = getRenderX(t);
	int y = getRenderY(t) + Math.round(this.radius);
	int nameLen = game.getResources().loadData(FontType.NAME).getStringWidth(getStats().getDisplayName());
	GlDraw.setColor(getTint());
	int barIndex = this.level < 4 ? 0 : (this.level < 7 ? 1 : 2);
	ImageRegion bar =
		getGame().getResources().getTexture(VETERAN_BAR_PATHS[barIndex]);
	int ticks = this.level;
	while (ticks > 3) {
	  ticks -= 3;
	}
	GlDraw.pushMatrix();
	int offsetX;
	int offsetY;
	// Placed beside the name when there is no nameplate, otherwise beside the nameplate.
	if (nameplate == null) {
	  offsetX = x - (nameLen / 2) - 19;
	  offsetY = y - 2;
	} else {
	  offsetX = x - bar.getWidth() - 20 - 4;
	  offsetY = y + 5;
	}
	setRenderOffset(offsetX, offsetY);
	// Bars stack 6 pixels apart.
	for (int i = 0; i < ticks; i++) {
	  bar.drawAll();
	  GlDraw.translateBy(0.0f, 6.0f);
	}
	GlDraw.popMatrix();
  }

  private static final int HIGHLIGHT_LAYER = LayerIds.getMinorLayer12(1, null);
  /**
   * Created in setIndex only for a plane controlled on a windowed client.
   */
  private HudOverlay nameplate;
  private FloatCallback nameLabel = new PlaneNameRenderer(this);
  private FloatCallback ownerLabel = new OwnerSliderListener(this);
  /**
   * True while a heavy powerup has lowered stallSpeed; also halves boost and reverse-thrust
   * pushes.
   */
  private boolean modifierApplied;
  protected PlatformRenderer leftWing;
  protected PlatformRenderer rightWing;
  /**
   * Off-screen arrow toward a held powerup; renderHud skips its own icon while this is active.
   */
  private PowerupOffscreenArrow targetEffect;
  private FadingImage killStreakText;

  /**
   * Accumulated into verticalVel, whose per-tick change updateHeadingDynamics adds to spin.
   */
  public void addVerticalVel(float vOff) {
	this.verticalVel += vOff;
  }

  /**
   * Clears both the off-axis velocity and its copy, so the next updatePhysics subtracts nothing
   * from the body velocity.
   */
  public void clearVelocity() {
	savedVelocity.setZero();
	velocity.setZero();
  }

  /**
   * Zeroing both current and previous values keeps updateHeadingDynamics from adding a jump to the
   * spin.
   */
  public void resetState() {
	this.verticalVel = 0;
	this.prevVerticalVel = 0;
	this.lateralSpeed = 0;
	this.prevLateral = 0;
	setAngularVelocity(0);
  }

  /**
   * Splits a push between forward speed and off-axis velocity. In flight the part along the nose
   * changes speed and the rest goes to velocity: at orientation 0 with speedSquared 25, force (2,
   * 1) gives speed 7 and adds (0, 1). A push of -8 along the nose at speed 5 stops the forward
   * speed and leaves -3 along the nose in velocity.
   */
  public void applyForce(float x, float y) {
	// Respawning - normal velocity mechanics not used
	if (isRespawning()) {
	  return;
	}
	// While grounded the whole push goes into velocity.
	if (!grounded) {
	  float oldHyp = MathUtils.sqrt(speedSquared);
	  float cos = MathUtils.cosDegrees(getOrientation());
	  float sin = MathUtils.sinDegrees(getOrientation());
	  float newHyp = x * cos + y * sin;
	  float totalHyp = oldHyp + newHyp;
	  if (totalHyp > 0) {
		this.speedSquared = totalHyp * totalHyp;
		// Remove the part applied along the flight direction
		x -= cos * newHyp;
		y -= sin * newHyp;
	  } else {
		this.speedSquared = 0;
		x += cos * oldHyp;
		y += sin * oldHyp;
	  }
	}
	velocity.x += x;
	velocity.y += y;
  }

  @Override
  public int getCollisionFlags() {
	return ShapeFlags.PLANE_MASK;
  }

  /**
   * The server reports category 0 instead of the plane category.
   */
  @Override
  public int getType() {
	return getGame().isServer() ? 0 : ShapeFlags.PLANE_CATEGORY;
  }

  /**
   * Shots are ignored when the plane is dead and the shooter a teammate, when it is alive and the
   * mode forbids targeting it, or when it is not controlled here and the shot is weaker than the
   * default power.
   */
  private boolean isShotIgnored(MineEntity shot) {
	GameMode gameMode = getGame().getMode();
	if (dead) {
	  if (gameMode.isSameTeam((TeamMember) shot.getShooter(), (TeamMember) this)) {
		return true;
	  }
	} else {
	  if (!gameMode.canTargetEntity((TeamMember) shot.getShooter(), (LaserTarget) this)) {
		return true;
	  }
	  if (!isPlayerControlled()
		  && shot.getPower() < MineEntity.DEFAULT_POWER) {
		return true;
	  }
	}
	return false;
  }

  /**
   * Resolves a contact: solves it with averaged friction and restitution, nudges the plane by
   * blending velocities, then lets handleImpact compute damage or a landing.
   */
  @Override
  public void attach(Renderable renderable) {
	Collision collision = (Collision) renderable;
	Contact result = Collision.collide(this, collision);
	if (result != null) {
	  boolean isShot = collision instanceof MineEntity && ((MineEntity) collision).isArmed();
	  if (isShot && isShotIgnored((MineEntity) collision)) {
		return;
	  }
	  // While acting on a base, further contacts with that base are ignored.
	  if (actionState.isActive() && (lastTarget == collision)) {
		return;
	  }
	  if (++contactCount > 1) {
		isPlayerControlled();
	  }
	  // Relative velocity before solving; handleImpact uses it for damage.
	  Vec2 preCollisionVelocity = getVelocity().minus(collision.getVelocity());
	  Vec2 preCollisionDirection = new Vec2(getVelocity());
	  float preCollisionOrientation = getAngularVelocity();
	  float depth = result.depth;
	  ScaleProfile materialA = result.getBodyStateA();
	  ScaleProfile materialB = result.getBodyStateB();
	  // Friction averages both materials' low thresholds, and lateral friction their high
	  // thresholds, each clamped to 0..1.
	  float friction = MathUtils.clamp(
		  (materialA.getLowThreshold() + materialB.getLowThreshold()) * 0.5f, 0, 1);
	  float lateralFriction = MathUtils.clamp(
		  (materialA.getHighThreshold() + materialB.getHighThreshold()) * 0.5f, 0, 1);
	  float hitRatio = getGame().getClientState().getStatsTable().getMaxScale();
	  if (isShot) {
		hitRatio = 1.0f;
	  }
	  // Restitution comes from the other material scaled by a stats value, or by 1 for shots;
	  // HEAVY_ARMOR pulls anything below 0.8 halfway toward it, 0.4 becoming 0.6.
	  float restitution =
		  MathUtils.clamp(materialB.getBandWidth() * hitRatio, 0, 1);
	  if (hasFlag(Catalog.HEAVY_ARMOR) && restitution < 0.8f) {
		restitution = MathUtils.clamp((restitution + 0.8f) * 0.5f, 0, 1);
	  }
	  result.solveWithParams(friction, lateralFriction, restitution);
	  lastContact = result;
	  Vec2 resultVelocity = new Vec2(getVelocity());
	  float resultOrientation = getAngularVelocity();
	  if (depth > 0) {
		// Move by the velocity before and after the contact, weighted by penetration depth
		skipNextUpdate = true;
		// Example: depth 0.25 moves by a quarter of the old velocity and three quarters of the
		// solved one.
		float depthRatio = result.depth;
		float remainder = 1.0f - result.depth;
		getPosition().x += preCollisionDirection.x * depthRatio
			+ resultVelocity.x * remainder;
		getPosition().y += preCollisionDirection.y * depthRatio
			+ resultVelocity.y * remainder;
		setOrientation(getOrientation() + preCollisionOrientation
			* depthRatio + resultOrientation * remainder);
	  }
	  handleImpact(collision, preCollisionVelocity, result, isShot);
	  // hitTicks is reset at most once per seven updates, since the cooldown is set to 6 and must
	  // count below zero again.
	  if (impactCooldown < 0) {
		impactCooldown = 6;
		resetHit();
	  }
	}
  }

  public void resetHit() {
	hitTicks = 0;
  }

  /**
   * Updates the lateral turn rate and spin from the inputs.
   */
  private void updateHeadingDynamics() {
	// A dead plane only spins up through stabilizeAxisX.
	if (dead) {
	  stabilizeAxisX();
	  return;
	}
	float accel = this.turnAccel;
	float maxRate = maxTurn;
	// Slowed planes keep rates up to 3.385 and a third of anything above: max turn 6.5 becomes
	// about 4.41, and the same 0.679 factor scales acceleration.
	if (actionState.isSlowed()) {
	  float reductionFactor = 1.0f;
	  if (maxRate > 3.385f) {
		reductionFactor = (3.385f + (maxRate - 3.385f) * 0.33f) / maxRate;
	  }
	  accel *= reductionFactor;
	  maxRate *= reductionFactor;
	}
	// Holding both leaves lateralSpeed unchanged; one direction ramps by accel starting at accel,
	// so 0.6 toward 6.5 is full after 11 ticks; neither drops it to zero.
	if (!left || !right) {
	  if (this.left) {
		this.lateralSpeed =
			MathUtils.clamp(this.lateralSpeed + accel, accel, maxRate);
	  } else if (this.right) {
		this.lateralSpeed =
			MathUtils.clamp(this.lateralSpeed - accel, -maxRate, -accel);
	  } else {
		this.lateralSpeed = 0;
	  }
	}
	this.turnRatio = Math.abs(this.lateralSpeed) / maxRate;
	// Only changes reach spin, so a steady turn adds its rate once and releasing takes it back.
	float spin = getAngularVelocity()
		+ (this.lateralSpeed - this.prevLateral)
		+ (this.verticalVel - this.prevVerticalVel);
	this.prevLateral = this.lateralSpeed;
	this.prevVerticalVel = this.verticalVel;
	setAngularVelocity(spin);
  }

  /**
   * Applies throttle, lift, stalling, drag and gravity to the plane's velocity. Called once per frame.
   */
  public void updatePhysics() {
	// Removes last tick's off-axis velocity, leaving the part the speed model owns.
	Vec2 relativeVelocity = getVelocity();
	relativeVelocity.subtractInPlace(savedVelocity);
	updateHeadingDynamics();
	// Uses the orientation after this tick's spin, rounded to whole degrees.
	int angle = Math.round(getOrientation() + getAngularVelocity());
	float cos = MathUtils.cosDegrees((float) angle);
	float sin = MathUtils.sinDegrees((float) angle);
	// Down wins over up.
	float yChange =
		down ? -maxDownRate : up ? maxUpRate : 0;
	if (actionState.isSlowed()) {
	  yChange *= 0.5f;
	}
	afterburner.getTimer().tick();
	afterburnerLevel = 0;
	// Boosting needs full throttle, up held and no slow; it burns up to turnLimit energy per tick.
	if (throttle == 1000
		&& yChange > 0 && !actionState.isSlowed()) {
	  boosting = true;
	  applyDrag(MathUtils.clamp(getEnergy(), 0, turnLimit));
	  if (speedController != null) {
		speedController.boost();
	  }
	} else {
	  boosting = false;
	}
	// Reverse thrust needs the perk, down held and empty throttle or a stall; it burns up to 9 +
	// damageCapacity energy and pushes back through spawnSparks, so capacity 20 with 14.5 energy
	// gives level 0.5.
	if (hasFlag(Catalog.REVERSE_THRUST) && (yChange < 0) && ((throttle == 0) || grounded)) {
	  float bonus = 9.0f + getDamageCapacity();
	  float boost = MathUtils.clamp(getEnergy(), 0, bonus);
	  adjustEnergy(-boost);
	  float ab = boost / bonus;
	  if (actionState.isSlowed()) {
		ab *= 0.4f;
	  }
	  afterburnerLevel = MathUtils.max(0.01f, ab);
	  spawnSparks(ab);
	}
	throttle = MathUtils.clamp(throttle + yChange, 0, 1000);
	// Stalled planes hold full throttle, so the recovery test below uses the raw forward speed.
	if (grounded) {
	  throttle = 1000;
	}
	float throttleFraction = throttle / 1000.0f;
	if (!grounded) {
	  // hyp is the throttled forward speed; the body velocity is replaced by it along the nose.
	  float hyp = MathUtils.sqrt(speedSquared) * throttleFraction;
	  float planeX = hyp * cos;
	  float planeY = hyp * sin;
	  float ratio = hyp / this.stallSpeed;
	  // In a hard turn above 65% of stall speed, part of the last tick's velocity is pushed back
	  // as force, giving drift; the factor runs from 0 at ratio 0.65 to 1 at 2, so a full turn at
	  // ratio 1.3 gives 0.55 × 0.48 ≈ 0.26.
	  if ((turnRatio > rollThreshold) && (ratio > 0.65f)) {
		float roll = 0.55f;
		float turnFactor = (turnRatio - rollThreshold) / (1.0f - rollThreshold);
		if (ratio > 2.0f) {
		  ratio = 2.0f;
		}
		float speedImpact = roll * turnFactor * (-0.4814815f + 0.7407407f * ratio);
		applyForce((relativeVelocity.x - planeX) * speedImpact,
			(relativeVelocity.y - planeY) * speedImpact);
	  }
	  relativeVelocity.set(planeX, planeY);
	}
	// The off-axis velocity goes back on top and is remembered for removal next tick.
	relativeVelocity.addInPlace(velocity);
	savedVelocity.set(velocity);
	// Forward speed of the combined velocity.
	float speed = relativeVelocity.x * cos + relativeVelocity.y * sin;
	// Stalls below minSpeed or when pinned.
	if (!grounded && (speed < this.minSpeed
		|| actionState.isPinned())) {
	  grounded = true;
	  if (engineStall != null) {
		engineStall.setPosition(getPosition());
		engineStall.setDirection(getVelocity());
		engineStall.beginFadeOut();
		engineStall.play();
	  }
	} else if (grounded && isAlive()
		&& (speed * throttleFraction > this.liftRate)
		&& !actionState.isPinned()) {
	  // Recovery keeps total velocity: the forward component becomes speedSquared and the rest
	  // goes into velocity.
	  grounded = false;
	  speedSquared = speed * speed;
	  speed *= throttleFraction;
	  velocity.x = relativeVelocity.x - speed * cos;
	  velocity.y = relativeVelocity.y - speed * sin;
	  if (engineStall != null) {
		engineStall.beginFadeOut();
	  }
	}
	// A hard turn bleeds 1.1% of speedSquared per tick, 0.5% with AGILITY.
	if (turnRatio > rollThreshold) {
	  if (hasFlag(Catalog.AGILITY)) {
		speedSquared = (float) (speedSquared * 0.995);
	  } else {
		speedSquared = (float) (speedSquared * 0.989);
	  }
	}
	float scalar = getPosition().y;
	speedSquared += ROTATION_DAMPING * (lastY - scalar);
	lastY = scalar;
	speedSquared = Math.max(speedSquared, 0.1f);
	// Gravity
	if (grounded) {
	  relativeVelocity.y += -0.117f;
	  if (!dead) {
		float limit = this.stallSpeed;
		float limitSquared = limit * limit;
		float force = relativeVelocity.lengthSquared();
		// Alive and above stall speed, velocity is scaled by 1 − 0.0019 × (v²/stall²)^2.5, about
		// 6% off at twice stall speed.
		if (force > limitSquared) {
		  relativeVelocity.scaleInPlace(1.0f
			  - (float) (0.0019f * Math.pow(force / limitSquared, 2.5)));
		}
	  }
	} else {
	  // In flight, below stall speed speedSquared grows by drag; above 1.005 × stall² it is
	  // multiplied by the same factor squared, about 2.1% off at twice stall².
	  float limitSq = this.stallSpeed * this.stallSpeed;
	  if ((speedSquared < limitSq) && (speed < this.stallSpeed)) {
		speedSquared += this.drag;
	  } else if (speedSquared > 1.005f * limitSq || speed > this.stallSpeed) {
		float accel = 1.0f - (float) (0.0019f * Math.pow(speedSquared / limitSq, 2.5));
		speedSquared = Math.max(speedSquared * accel * accel, 0.1f);
	  }
	}
	velocity.lengthSquared();
	// Off-axis velocity is dropped while stalled or under 0.1 speed, and otherwise decays by
	// FRICTION.
	if (grounded) {
	  savedVelocity.setZero();
	  velocity.setZero();
	} else if (velocity.lengthSquared() < 0.01f) {
	  velocity.setZero();
	} else {
	  velocity.scaleInPlace(FRICTION);
	}
	// verticalVel decays by 0.8 per tick and snaps to zero under 0.1.
	if (Math.abs(verticalVel) < 0.1f) {
	  verticalVel = 0;
	} else {
	  verticalVel *= DECAY;
	}
  }

  /**
   * Spends turnPower energy on a boost and pushes forward by 0.3 × turnPower / turnLimit, halved
   * with a heavy powerup; 45 of 90 pushes 0.15.
   */
  protected void applyDrag(float turnPower) {
	adjustEnergy(-turnPower);
	float ab = turnPower / getTurnLimit();
	if (ab >= 1.0f) {
	  afterburner.stop();
	} else {
	  Delay fadeRate = afterburner.getTimer();
	  // Below full power, the afterburner timer is cut to 70% when getFractionAfter(0.99) is below
	  // the power fraction.
	  if (fadeRate.getFractionAfter(0.99f) < ab) {
		fadeRate.setCurrent(0.7f * fadeRate.getCurrent());
	  }
	}
	afterburnerLevel = MathUtils.max(0.01f, ab);
	float slowdown = 0.3f * ab;
	if (hasModifier()) {
	  slowdown *= 0.5f;
	}
	applyForce(slowdown * MathUtils.cosDegrees(getOrientation()),
		slowdown * MathUtils.sinDegrees(getOrientation()));
  }

  /**
   * Speed along the nose is mapped from -stall..-0.1 × stall onto 0..2.6, and the plane is pushed
   * back by 0.4 of that, halved with a heavy powerup; at 2.6 the push is 1.04 and, near the
   * camera, 7 sparks show.
   */
  private void spawnSparks(float ab) {
	float cos = MathUtils.cosDegrees(getOrientation());
	float sin = MathUtils.sinDegrees(getOrientation());
	float speed = MathUtils.remap(getVelocity().dotWith(cos, sin), -getStallSpeed(),
		-getStallSpeed() * 0.1f, 0.0f, 2.6f);
	if (game.isWindowed()
		&& game.isCameraInside(getPosition().x, getPosition().y, 40.0f)) {
	  int maxSparks = 1 + Math.round(2.3f * speed);
	  game.getWorld().add(new SparkEffect(
		  getGame(), getOrientation(), 13.0f,
		  getPosition(), getVelocity(), maxSparks,
		  RgbaColor.HIGHLIGHT));
	}
	float dragForce = -0.4f * speed;
	if (hasModifier()) {
	  dragForce *= 0.5f;
	}
	applyForce(dragForce * cos, dragForce * sin);
  }

  /**
   * Stops all movement and marks the plane as respawning.
   */
  public void stabilizeAxis() {
	// Clears every motion term, including the network correction and snapshot, so restorePosition
	// adds nothing next tick.
	this.getVelocity().setZero();
	this.stepTurn = 0;
	this.stepY = 0;
	this.stepX = 0;
	this.prevLateral = 0;
	this.lateralSpeed = 0;
	this.prevVerticalVel = 0;
	this.verticalVel = 0;
	this.savedVelocity.setZero();
	this.velocity.setZero();
	this.prevPosition.setZero();
	this.prevSpeed = 0;
	this.respawning = true;
	if (smokeTrail != null) {
	  smokeTrail.getTimer().expire();
	}
	if (flameEffect != null) {
	  flameEffect.getTimer().expire();
	}
  }

  /**
   * Turns a solved contact into damage or a landing on an allied base. Damage is -3.5 times the
   * velocity into the normal, up to doubled for head-on hits and ×1.5 above stall speed: 10
   * straight into a wall gives 35, 70 head-on, 105 if faster than stall, before the stats and zoom
   * factors.
   */
  private void handleImpact(
	  Collision collision2,
	  Vec2 preCollisionVelocity,
	  Contact result,
	  boolean isShot) {
	float speedDifference = preCollisionVelocity.dot(result.normal);
	float damagePower = speedDifference * -3.5f;
	// Cosine between velocity and normal; only values below -0.3 raise the damage.
	float bounce = speedDifference / preCollisionVelocity.length();
	if (bounce < -0.3f) {
	  damagePower *= 1.0f - bounce;
	}
	if (preCollisionVelocity.length() > stallSpeed) {
	  damagePower *= 1.5f;
	}
	damagePower *= getGame().getClientState().getStatsTable()
		.getMinScale();
	if (collision2 instanceof MapView) {
	  damagePower *= ((MapView) collision2).getZoom();
	}
	// A dead plane hitting something explodes if it died exploding, then freezes.
	if (dead) {
	  if (explodeOnDeath && game.isWindowed()
		  && game.isCameraInside(getPosition().x, getPosition().y, 110.0f)) {
		game.getWorld().add(new ExplosionEffect(game,
			game.getWorld(), new Vec2(getPosition()), 70.0f, 0));
	  }
	  stabilizeAxis();
	}
	boolean ready = false;
	// Any contact with a base sets the wait timer to 30.
	if (!dead && collision2 instanceof MapBase) {
	  actionState.setWaitTicks(30);
	  MapBase collidedContainer = (MapBase) collision2;
	  // Touching an allied base the right way counts as a landing attempt and deals no damage.
	  if (collidedContainer.isAllyOf(this)
		  && collidedContainer.isHitBy(getOrientation(), result, preCollisionVelocity)) {
		ready = true;
		// Unless pulling up or locked: slows by 5% (0.9025 is 0.95²) and turns 1 degree per
		// contact toward the base's edge, using whichever end of the edge lies within 90 degrees.
		if (!up && !actionState.isLocked()) {
		  if (grounded) {
			getVelocity().scaleInPlace(0.95f);
		  } else {
			speedSquared *= 0.9025f;
		  }
		  float planeAngle = MathUtils.wrapFloat(
			  MathUtils.angle(collidedContainer.getEdgeVector()) - getOrientation(), -180, 180);
		  if (Math.abs(planeAngle) > 90) {
			planeAngle = MathUtils.wrapFloat(planeAngle + 180, -180, 180);
		  }
		  if (Math.abs(planeAngle) > 1) {
			setOrientation(getOrientation() + (planeAngle > 0 ? 1 : -1));
		  }
		  // Landed flat and slow enough on the base
		  if ((Math.abs(planeAngle) < 2)
			  && (getVelocity().length() < 1)) {
			// Remembering the base lets attach ignore further contacts with it during the action.
			lastTarget = collidedContainer;
			resetPosition();
			if (getGame().getMode() instanceof BombingGameMode) {
			  boolean allied = getBody2().equals(collidedContainer.getBody2());
			  // In bombing mode an allied base without attackers plants in 30 ticks; otherwise the
			  // mode's margin is used and the base becomes the target.
			  if (allied && collidedContainer.getAttackers().size() == 0) {
				int ticks = Math.round(30.0f);
				actionState.setPlantTicks(ticks);
				actionState.setDefuseTicks(ticks + 30);
			  } else {
				int duration = allied ?
					BombingGameMode.mediumMargin :
					BombingGameMode.smallMargin;
				actionState.setPlantTicks(duration);
				actionState.setTarget(duration, duration, collidedContainer);
				actionState.setDefuseTicks(duration + 30);
			  }
			} else {
			  // Other modes refill health, give a 100-point health pack and forget past attackers.
			  int duration = 30;
			  actionState.setPlantTicks(duration);
			  actionState.setDefuseTicks(duration + 30);
			  health = maxHealth;
			  onCollide(new HealthPackPowerup(getGame(), 100, true));
			  damageTracker.clear();
			}
		  }
		}
	  }
	}
	// Clamped to 1.5..101 after HEAVY_ARMOR's 65% cut.
	if (!ready && damagePower > 0.001f) {
	  // Shots credit their shooter; anything else counts as self-inflicted.
	  Plane shooter = isShot ?
		  ((MineEntity) collision2).getShooter() : this;
	  if (hasFlag(Catalog.HEAVY_ARMOR)) {
		damagePower *= 0.35f;
	  }
	  damagePower = MathUtils.clamp(damagePower, 1.5f, 101.0f);
	  int hitX = (int) result.anchorA.x;
	  int hitY = (int) result.anchorA.y;
	  // Only the controlling client reports damage, as a command; 40 on a max health of 250 sends
	  // 100.
	  if (isPlayerControlled()) {
		int adjustedPower = Math.round(damagePower * maxHealth / 100.0f);
		float angle = MathUtils.angle(preCollisionVelocity);
		game.getServerState().enqueue(
			new FireCommand(game, shooter, this, adjustedPower, angle));
		if (isShot) {
		  EntityEvent killEvent = new EntityEvent(
			  getGame(), shooter.getIndex(), this, MineEntity.HIT_CAUSE, 0);
		  getGame().getServerState().enqueue(killEvent);
		}
	  }
	  // Impact effects and sound only above 4 damage near the camera; volume is damage / 80
	  // clamped to 0.25..1.
	  if (damagePower > 4 && game.isWindowed() && game.isCameraInside(
		  getPosition().x, getPosition().y, 40.0f)
		  && (isAlive() || explodeOnDeath)) {
		if (getGame().getOptions().getDisplaySettings().getFiltering() != Priority.LOW
			&& collision2 instanceof MapView) {
		  MapData particles = game.getWorld();
		  particles.add(new ImpactEffect(
			  particles, this, (MapView) collision2, preCollisionVelocity, result, damagePower));
		}
		if (hasFlag(Catalog.HEAVY_ARMOR)) {
		  getPowerupTimer().setHit(true);
		}
		WaveSound sound = getGame().getResources().getShader(
			"planes/plane_hit_wall_direct.wav");
		AudioSource am = getGame().getRenderer()
			.createSoundSourceMoving(sound, getPosition(), getVelocity());
		am.setVolume(MathUtils.clamp(damagePower / 80.0f, 0.25f, 1.0f));
		am.play();
	  }
	}
  }

  /**
   * Restarts flight at stall speed and full throttle, with no spin, no off-axis velocity and no
   * stall.
   */
  private void resetPosition() {
	prevPosition.setZero();
	speedSquared = stallSpeed * stallSpeed;
	this.getVelocity().setZero();
	clearVelocity();
	resetState();
	throttle = 1000;
	grounded = false;
	afterburner.getTimer().setCurrent(0);
	afterburner.getTimer().tick();
  }

  public float getDamageScale() {
	return damageScale;
  }

  /**
   * Tutorial balance, where target is the attacking plane: a human hitting a bot deals ×1.75 on
   * easy, ×1.25 on medium, and ×1.5 more in challenge 0 or in challenge 1 below expert; a bot
   * hitting a human deals ×0.65 or ×0.8, and a turret ×0.3 or ×0.6. Easy challenge 0 gives ×2.625.
   */
  private float scaleDamage(
	  TeamMember attacker,
	  Plane target,
	  float damagePercent) {
	Settings config = TutorialManager.getServer().getConfig();
	Difficulty difficulty =
		config.getBotConfig().getDifficulty();
	int gameModeIndex = DefaultSettings.challenges.indexOf(config.getAuthenticator());
	boolean enemyDrone =
		(target != null) && target.getStats().isBot();
	boolean ownDrone = getStats().isBot();
	if (target != null) {
	  if ((!enemyDrone) && ownDrone) {
		if (difficulty.equals(Difficulty.EASY)) {
		  damagePercent *= 1.75f;
		} else if (difficulty.equals(Difficulty.MEDIUM)) {
		  damagePercent *= 1.25f;
		}
		if ((gameModeIndex == 0)
			|| (gameModeIndex == 1) && !difficulty.equals(
			Difficulty.EXPERT)) {
		  damagePercent *= 1.5f;
		}
	  } else if (enemyDrone && (!ownDrone)) {
		if (difficulty.equals(Difficulty.EASY)) {
		  damagePercent *= 0.65f;
		} else if (difficulty.equals(Difficulty.MEDIUM)) {
		  damagePercent *= 0.80f;
		}
	  }
	} else if (attacker instanceof Turret) {
	  if (!ownDrone) {
		if (difficulty.equals(Difficulty.EASY)) {
		  damagePercent *= 0.3f;
		} else if (difficulty.equals(Difficulty.MEDIUM)) {
		  damagePercent *= 0.60f;
		}
	  }
	}
	return damagePercent;
  }

  /**
   * Applies damage, negative amounts healing, credited to n; the attacker's damage scale, the
   * ×1.33 drain factor and tutorial balance come first, and dead planes ignore the result.
   */
  public void takeDamage(
	  TeamMember n, float percentDamage, float hyp) {
	Plane plane =
		(n instanceof Plane) ? ((Plane) n) : null;
	if ((plane != null) && (this != plane)) {
	  percentDamage *= plane.getDamageScale();
	}
	if (actionState.isDraining()) {
	  percentDamage *= 1.33f;
	}
	if (getGame().isTutorialActive()) {
	  percentDamage = scaleDamage(n, plane, percentDamage);
	}
	if (dead) {
	  return;
	}
	if ((speedController != null) && (percentDamage > 0)) {
	  speedController.resetSpeed();
	}
	applyDamageEffects(percentDamage);
	float maxDamage = health;
	// Clamped so health stays within 0..maxHealth: at 100 of 250, -200 heals only 150.
	float applied = MathUtils.clamp(percentDamage,
		maxDamage - maxHealth, maxDamage);
	health -= applied;
	// On a windowed client, damage to a plane not controlled here resets its planting.
	if (game.isWindowed() && percentDamage > 0 && !isPlayerControlled()) {
	  actionState.resetPlant();
	}
	// Stats record damage as a percentage of max health.
	getStats().getStats().damageReceived.adjustBy(
		100f * applied / getMaxHealth());
	// Damage dealt is credited only to a different plane with a valid index.
	if ((percentDamage > 0) && (plane != null)
		&& (plane.getIndex() != getIndex())
		&& (plane.getIndex() != -1)) {
	  plane.getStats().getStats().damageDealt.adjustBy(
		  100f * applied / getMaxHealth());
	}
	if ((percentDamage > 0) && (n != this)) {
	  damageTracker.recordDamage(n, applied);
	}
	// The controlling client destroys its own plane; for others the server broadcasts the kill
	// reward.
	if (health < 0.1f) {
	  if (isPlayerControlled()) {
		game.getServerState().enqueue(new PowerupRemoval(game, this));
		onDestroyed();
	  } else if (game.isServer()) {
		KillRewardHandler event =
			new KillRewardHandler(game, this, damageTracker);
		game.getServer().getDataHandler().sendToAll(event);
	  }
	}
  }

  /**
   * killer -1 counts as a crash.
   */
  public void onDeath(int killer) {
	PlayerStats stats = this.getStats().getStats();
	if (killer == -1) {
	  stats.crashes.increment(1);
	}
	if (game.isServer()) {
	  stats.deathsTracked.increment(1);
	}
	stats.deaths.increment(1);
	if (game.isServer()) {
	  CommandContext context =
		  game.getServer().getDataHandler().getClientByPlayerId(getIndex());
	  if (context != null) {
		context.countAttempt();
	  }
	}
	if (game.shouldTrackStats(getStats()) && !getGame().isTutorialActive()) {
	  game.getLevelState()
		  .getStat(getOwnerStats(), ScoreStat.DEATHS).adjustBy(1);
	  getGame().applyMinutesStat(StatKey.CONV_MP_FD);
	}
	applyXpBonus(getStats());
	onDestroyed();
  }

  public int getKills() {
	return kills;
  }

  public DamageTracker getDamageTracker() {
	return damageTracker;
  }

  /**
   * points go to veteran heat, and kills count only while alive; a kill W = KILL_STREAK_WINDOW
   * ticks after the last still extends the streak, one at W + 1 restarts it at 1.
   */
  public void onKill(int points) {
	addHealth(points);
	PlayerStats stats = this.getStats().getStats();
	if (isAlive()) {
	  kills++;
	  if (kills > stats.killStreak.getValue().intValue()) {
		stats.killStreak.setValue(Integer.valueOf(kills));
	  }
	}
	int tick = getGame().getTickCount();
	if ((killStreak > 0) && (tick - lastKillTick
		> KILL_STREAK_WINDOW)) {
	  killStreak = 0;
	}
	killStreak++;
	lastKillTick = tick;
	if ((killStreak > 1)
		&& (killStreak > stats.multikill.getValue().intValue())) {
	  stats.multikill.setValue(Integer.valueOf(killStreak));
	}
	if (killStreak > 1 && getGame().isWindowed()) {
	  String message;
	  if (killStreak == 2) {
		message = "Double Kill";
	  } else if (killStreak == 3) {
		message = "Triple Kill";
	  } else if (killStreak == 4) {
		message = "Quadruple Kill";
	  } else {
		message = "MEGA KILL x " + killStreak;
	  }
	  // One streak message at a time: the old one is expired first.
	  if (killStreakText != null) {
		killStreakText.getTimer().expire();
	  }
	  killStreakText = new FadingImage(TimeUnits.framesFromSeconds(1.3f),
		  game.getResources().loadData(FontType.LARGE), 33,
		  RgbaColor.HIGHLIGHT, message, this, 0.0f, 20.0f, 0.0f, 80.0f);
	  getGame().getWorld().add(killStreakText);
	}
	if (statTracker != null) {
	  statTracker.getStat(StatTracker.KILLS).adjustBy(1);
	}
  }

  public void onAssist(int points) {
	addHealth(points);
	if (statTracker != null) {
	  statTracker.getStat(StatTracker.ASSISTS).adjustBy(1);
	}
  }

  /**
   * Passes heat through addHealth, which replays level-ups, plus the kill count and lifetime so
   * far to the replacement plane.
   */
  public void transferStats(Plane recipient) {
	recipient.addHealth(heat);
	recipient.kills = kills;
	recipient.carriedXp = getPowerupTimer().getTicks() + carriedXp;
  }

  /**
   * Clears heat but keeps the level.
   */
  public void resetEnergy() {
	heat = 0;
  }

  /**
   * Adds heat clamped to 0..90 and applies one level-up per new level, so heat 25 to 42 raises
   * level 2 to 4 in two passes; each pass is ×1.01 turning, ×1.013 recharge, +1% of base stall
   * speed and +0.02 damage scale, or ×1.0147, ×1.019, +1.4% and +0.03 with VETERAN_BONUS.
   */
  public void addHealth(int heat) {
	this.heat = MathUtils.clampInt(this.heat + heat, 0, 90);
	int currentLife = MathUtils.clampInt(this.heat / 10, 0, 9);
	// Each veteran level improves turning, recharge, speed and damage
	while (level < currentLife) {
	  level++;
	  float a = 1.01f;
	  float b = 1.013f;
	  float rateBoost = 0.01f * baseStallSpeed;
	  float bankIncrease = 0.02f;
	  if (hasFlag(Catalog.VETERAN_BONUS)) {
		a += 0.004717f;
		b += 0.00603f;
		rateBoost *= 1.4f;
		bankIncrease *= 1.5f;
	  }
	  this.turnAccel *= a;
	  this.maxTurn *= a;
	  this.damageCapacity *= b;
	  this.stallSpeed += rateBoost;
	  damageScale += bankIncrease;
	}
	if (statTracker != null) {
	  statTracker.getStat(StatTracker.VETERAN_LEVEL).setValue(Integer.valueOf(level));
	}
  }

  /**
   * Records longest life as carried time plus this life's ticks divided by TICK_RATE.
   */
  public static void applyXpBonus(PlayerSlot stats) {
	Plane plane = stats.getTarget();
	if (plane != null) {
	  float life =
		  plane.carriedXp + plane.actionState.getTicks() / Clock.TICK_RATE;
	  if (stats.getStats().longestLife.getValue().intValue() < life) {
		stats.getStats().longestLife.setValue(Integer.valueOf(Math.round(life)));
	  }
	}
  }

  /**
   * On windowed clients, marks a hit when EXTRA_HEALTH is equipped.
   */
  private void applyDamageEffects(float damagePercent) {
	if (!game.isWindowed()) {
	  return;
	}
	if (damagePercent > 0 && hasFlag(Catalog.EXTRA_HEALTH)) {
	  getPowerupTimer().setHit(true);
	}
  }

  public void onDestroyed() {
	destroyPlane(true, true);
  }

  /**
   * Drops a copy of the held powerup, only once its effect is finished, at the plane's position
   * with 54% of its velocity.
   */
  public void dropHeldObject() {
	if ((getHeldObject() != null)
		&& getQuaternaryWeapon().isFinished()) {
	  PowerUpType type =
		  PowerUpType.fromClass(getHeldObject().getClass());
	  PowerupContainer powerup =
		  PowerUpType.createItem(game, type);
	  powerup.getPosition().set(getPosition());
	  float momentum = 0.54f;
	  float xVel = getVelocity().x * momentum;
	  float yVel = getVelocity().y * momentum;
	  powerup.getVelocity().set(xVel, yVel);
	  powerup.setCollectable(true);
	  // Balls get the PICKUP_RANGE timer and this plane as owner; others the MIN_SPEED timer.
	  if (Comparisons.equalNullSafe((Object) type, (Object) PowerUpType.BALL)) {
		MineEntity bomb = (MineEntity) powerup;
		bomb.getTimer().reset(PowerupContainer.PICKUP_RANGE);
		bomb.setOwner(this);
	  } else {
		powerup.getTimer().reset(PowerupContainer.MIN_SPEED);
	  }
	  // Transfer ownership, if appropriate
	  if ((type.equals(PowerUpType.BOMB)
		  || type.equals(PowerUpType.DEMOLITION_CHARGE))
		  && getGame().getMode().getTeams().size() == 2) {
		// In two-team modes bombs and demolition charges keep their attachment.
		powerup.setAttachment(getHeldObject().getAttachment());
	  }
	  game.getServerState().enqueue(new AttachItemCommand(game, powerup));
	}
  }

  /**
   * Removes the plane without explosion or drop, then refills health and flashes it white.
   */
  public void die() {
	destroyPlane(false, false);
	adjustHealth(getMaxHealth(), true);
	RgbaColor color = new RgbaColor(1.0f, 1.0f, 1.0f, 1.0f);
	if (getGame().isWindowed()) {
	  getGame().getWorld().add(new TintFadeEffect(this, FLASH_DURATION, null, color));
	}
	setTint(color);
  }

  private static final Duration FLASH_DURATION = TimeUnits.framesFromSeconds(0.8f);
  /**
   * Ticks left in the current network correction; may be fractional.
   */
  private float subSteps;
  private float stepTurn;
  private float stepX;
  private float stepY;
  int hitTicks;
  private int impactCooldown;
  /**
   * Set by setInputs when any of the first five controls change.
   */
  boolean inputsChanged;
  private int ticksSinceUpdate;
  private FlightControlState flightControl;

  /**
   * Kills the plane once; later calls return at once.
   */
  private void destroyPlane(boolean explode, boolean dropPowerup) {
	if (dead) {
	  return;
	}
	// Folds the off-axis velocity into the body velocity so the wreck keeps its whole motion.
	getVelocity().subtractInPlace(savedVelocity);
	getVelocity().addInPlace(velocity);
	savedVelocity.set(velocity);
	// Only the controlling client drops the powerup and the mode's health pack.
	if (dropPowerup && isPlayerControlled()) {
	  dropHeldObject();
	  float amount = getGame().getMode().getDropAmount();
	  if (amount > 0.0f) {
		HealthPackPowerup drop = new HealthPackPowerup(game, Math.round(amount), false);
		drop.getPosition().set(getPosition());
		drop.getTimer().reset(PowerupContainer.MIN_SPEED);
		game.getServerState().enqueue(new AttachItemCommand(game, drop));
	  }
	}
	modifierApplied = false;
	leftWing = null;
	rightWing = null;
	if (getGame().isServer()) {
	  respawnDelay = new Delay(RESPAWN_DELAY);
	}
	if (explode && game.isWindowed() && game.isCameraInside(getPosition().x,
		getPosition().y, 110.0f)) {
	  game.getWorld().add(new ExplosionEffect(
		  game, game.getWorld(), new Vec2(getPosition()), 70.0f, 0));
	}
	// Remembered so a later crash of the wreck can explode in handleImpact.
	this.explodeOnDeath = explode;
	if (explode) {
	  WaveSound explosion = getGame().getResources().getShader(
		  "planes/bomber/bomb_explode.wav");
	  getGame().getRenderer().createSoundSourceAt(explosion, getPosition()).play();
	}
	dead = true;
	health = 0;
	setTint(DEAD_TINT);
	grounded = true;
	resetHit();
	// Clears the action target and timers.
	actionState.setTarget(-1, -1, null);
	actionState.setDefuseTicks(-1);
	actionState.setPlantTicks(-1);
	// Slow-rolling wrecks get a 1 in 3 chance of a ±10 roll, keeping the existing direction or
	// picking one at random.
	if ((Math.abs(headingVel) < 10) && MathUtils.oneIn(3)) {
	  headingVel = (headingVel == 0 ? MathUtils.oneIn(2) : headingVel < 0)
		  ? -10.0f
		  : 10.0f;
	}
	if ((engineLoop != null) && engineLoop.isPlaying()) {
	  engineLoop.beginFadeOut();
	}
	if ((engineStall != null) && engineStall.isPlaying()) {
	  engineStall.beginFadeOut();
	}
	if ((afterburnerSound != null) && afterburnerSound.isPlaying()) {
	  afterburnerSound.beginFadeOut();
	}
	if (empEffect != null) {
	  empEffect.getTimer().expire();
	}
  }

  @Override
  public void dispose() {
	// Tells clients to remove the plane, frees the sounds and clears tracked damage.
	if (game.isServer()) {
	  game.getServer().getDataHandler().sendToAll(
		  new NuonRemovalAction(game, this));
	}
	if (afterburnerSound != null) {
	  afterburnerSound.dispose();
	}
	if (engineLoop != null) {
	  engineLoop.dispose();
	}
	if (engineStall != null) {
	  engineStall.dispose();
	}
	damageTracker.clear();
	actionState.setTimersFor(0, null);
  }

  /**
   * Alive and not invulnerable.
   */
  public boolean isTargetable() {
	if (isAlive() && !getPowerupTimer().isInvulnerable()) {
	  return true;
	}
	return false;
  }

  public boolean isAlive() {
	return !dead;
  }

  public boolean isDead() {
	return dead;
  }

  public boolean isRespawning() {
	return respawning;
  }

  public ActionState getPowerupTimer() {
	return actionState;
  }

  /**
   * Active unless respawning; on the server a respawning plane stays active until respawnDelay
   * expires.
   */
  public boolean isActive() {
	boolean result = !respawning;
	if (!result && getGame().isServer() && !respawnDelay.isExpired()) {
	  result = true;
	}
	return result;
  }

  /**
   * Creates a new control state on each call and keeps the latest.
   */
  public ChainedHandler getModel() {
	flightControl = new FlightControlState(this);
	return flightControl;
  }

  public int getIndex() {
	return index;
  }

  /**
   * Looked up by index on each call.
   */
  public PlayerSlot getStats() {
	return game
		.getClientState()
		.getPlayerSlot(getIndex());
  }

  /**
   * A nameplate is made only when this index is the local player on a windowed client; a later
   * call does not remove it.
   */
  public void setIndex(int index) {
	this.index = index;
	if (isPlayerControlled() && getGame().isWindowed()) {
	  nameplate = new HudOverlay(this);
	}
  }

  public Team getBody2() {
	return team;
  }

  public String getAnimationPath() {
	return animationPath;
  }

  /**
   * Keeps the given vector itself and sets leftVelocity to its values.
   */
  protected void setLeftOffset(Vec2 leftOffset) {
	this.leftOffset = leftOffset;
	this.leftVelocity.set(leftOffset);
  }

  protected void setRightOffset(Vec2 rightOffset) {
	this.rightOffset = rightOffset;
	this.rightVelocity.set(rightOffset);
  }

  /**
   * Example: 30 degrees gives a bankStep of 5 and a 120-degree arc split into ceil(120 / 16) = 8
   * steps of 15, less 0.1, so 14.9.
   */
  protected void setBankLimit(float angle) {
	this.bankLimit = angle;
	this.bankStep = angle / 6.0f;
	float stepsMax = 16.0f;
	// Arc between the upright and inverted ranges, split into equal steps
	float turnAngle = 180.0f - 2.0f * angle;
	this.turnIncrement = turnAngle / (int) Math.ceil(turnAngle / stepsMax) - 0.1f;
  }

  public float getBankLimit() {
	return bankLimit;
  }

  /**
   * Dead spin: random in -1..1 if zero, then grows 0.2 per tick while |spin| is under half the
   * speed.
   */
  private void stabilizeAxisX() {
	float val = getAngularVelocity();
	if (val == 0) {
	  val = MathUtils.randomFloatRange(-1.0f, 1.0f);
	}
	if ((2 * val * (2 * val)) < getVelocity().lengthSquared()) {
	  if (val > 0) {
		val += 0.2f;
	  } else {
		val -= 0.2f;
	  }
	}
	setAngularVelocity(val);
  }

  /**
   * Dead roll grows the same way, but until |headingVel| reaches the speed.
   */
  private void updateHeadingAlt() {
	if (headingVel == 0) {
	  headingVel = MathUtils.randomFloatRange(-1.0f, 1.0f);
	}
	if ((headingVel * headingVel) < getVelocity().lengthSquared()) {
	  if (headingVel > 0) {
		headingVel += 0.2f;
	  } else {
		headingVel -= 0.2f;
	  }
	}
	this.heading = MathUtils.wrapFloat(heading + headingVel, -180, 180);
  }

  /**
   * Moves heading each tick and picks the frame. A roll-over starts when the plane points against
   * its flip state; heading then steps by turnIncrement until setFlipped ends it on entering the
   * other band. Otherwise the bank targets bankLimit × (turnRatio × turn direction + verticalVel /
   * 2), at most bankStep per tick.
   */
  private void updateTurn() {
	if (dead) {
	  updateHeadingAlt();
	  return;
	}
	float degrees = getOrientation();
	// Back means beyond ±150, centre within ±30.
	boolean facingBack = degrees > 150 || degrees < -150;
	boolean facingCenter = -30 < degrees && degrees < 30;
	// Start a roll over when the plane points the other way
	if (!turning && !isInverted() && !isNearlyStalled()
		&& ((flipped && facingCenter) || (!flipped && facingBack))) {
	  turning = true;
	  // Roll direction comes from facing and the sign of the current heading.
	  headingVel = (facingBack ^ this.heading < 0) ? turnIncrement : -turnIncrement;
	}
	if (turning) {
	  float bankLimitDeg = this.bankLimit;
	  float newAngle =
		  MathUtils.wrapFloat(this.heading + headingVel, -180, 180);
	  if (flipped && (-bankLimitDeg < newAngle)
		  && (newAngle < bankLimitDeg)) {
		setFlipped(false);
	  } else if (!flipped && (newAngle > 180
		  - bankLimitDeg || newAngle < -(180
		  - bankLimitDeg))) {
		setFlipped(true);
	  }
	}
	if (!turning) {
	  // Bank according to the turn rate
	  float accel = this.turnRatio * MathUtils.signum(this.lateralSpeed) + this.verticalVel * 0.5f;
	  float angle = this.heading;
	  // Inverted planes measure bank from ±180.
	  if (flipped) {
		angle = this.heading < 0
			? this.heading + 180
			: this.heading - 180;
	  }
	  // Example: bankLimit 30 and a full left turn target 30; from 0 the step is clamped to 5,
	  // reaching 30 in six ticks.
	  headingVel = MathUtils.clamp(
		  this.bankLimit * accel - angle, -bankStep, bankStep);
	}
	this.heading = MathUtils.wrapFloat(this.heading + headingVel, -180, 180);
	int newFrame = findFrameIndex(this.heading);
	// During a roll-over, or on a frame without an image, the state index stays; getCurrentFrame
	// still draws the nearest frame.
	if (!turning && frameStates[newFrame] != null) {
	  setStateIndex(newFrame);
	}
  }

  /**
   * Flipping ends any roll-over and stops the roll.
   */
  protected void setFlipped(boolean enable) {
	this.flipped = enable;
	this.turning = false;
	this.headingVel = 0;
  }

  /**
   * Strictly between -90 and 90.
   */
  public boolean isFacingRight() {
	float degrees = getOrientation();
	if ((-90 < degrees) && (degrees < 90)) {
	  return true;
	}
	return false;
  }

  public boolean isFlipped() {
	return flipped;
  }

  public float getHeading() {
	return heading;
  }

  /**
   * Nearest frame by wrapped difference, so heading 170 is 10 from a -180 frame; returns -1 when
   * there are no frames.
   */
  public int findFrameIndex(float angle) {
	float bestDiff = 100000.0f;
	int bestIndex = -1;
	for (int i = 0; i < frameAngles.length; i++) {
	  float diff = Math.abs(MathUtils.wrapFloat(frameAngles[i] - angle, -180, 180));
	  if (diff < bestDiff) {
		bestIndex = i;
		bestDiff = diff;
	  }
	}
	return bestIndex;
  }

  public Viewport getFrame(int i) {
	return frames[i];
  }

  public Viewport getCurrentFrame() {
	int idx = findFrameIndex(heading);
	return frames[idx];
  }

  public RgbaColor getNameColor() {
	return HudOverlay.BLUE;
  }

  private List cachedList = null;
  private int ticks;
  /**
   * 30 samples per history buffer.
   */
  private int historySize = 30;
  private FloatRingBuffer xHistory = new FloatRingBuffer(historySize);
  private FloatRingBuffer yHistory = new FloatRingBuffer(historySize);
  private FloatRingBuffer headingHistory = new FloatRingBuffer(historySize);
  boolean refreshNeeded;

  /**
   * Order must match readInputs.
   */
  public void writeInputs(BitOutputStream outputStream) {
	outputStream.writeBoolean(left);
	outputStream.writeBoolean(right);
	outputStream.writeBoolean(up);
	outputStream.writeBoolean(down);
	outputStream.writeBoolean(boosting);
  }

  public void readInputs(BitInputStream inputStream) {
	left = inputStream.readBoolean();
	right = inputStream.readBoolean();
	up = inputStream.readBoolean();
	down = inputStream.readBoolean();
	boosting = inputStream.readBoolean();
  }

  /**
   * Per-tick state, written only when increased is set; optional groups are led by a flag, and
   * readTrackedState reads the same order.
   */
  public void writeTrackedState(BitOutputStream outputStream,
								boolean increased) {
	if (!increased) {
	  return;
	}
	outputStream.writeBoolean(grounded);
	outputStream.writeRangedFloat(0.0f, 1000.0f, 0.5f, throttle);
	outputStream.writeRangedInt(
		-180, 180, Math.round(getOrientation()));
	outputStream.writeRangedFloat(-25.0f, 25.0f, 10.0f, lateralSpeed);
	outputStream.writeRangedFloat(-25.0f, 25.0f, 10.0f, prevLateral);
	outputStream.writeRangedFloat(-35.0f, 35.0f, 7.0f, getAngularVelocity());
	// verticalVel is sent only when it or its previous value is non-zero.
	boolean vertical = verticalVel != 0 || prevVerticalVel != 0;
	outputStream.writeBoolean(vertical);
	if (vertical) {
	  outputStream.writeRangedFloat(-50.0f, 50.0f, 5.0f, verticalVel);
	}
	WireCodecs.writeBoundedPoint(outputStream, getPosition(),
		game.getWorld(), 50);
	outputStream.writeRangedFloat(-25.0f, 25.0f, 10.0f, getVelocity().x);
	outputStream.writeRangedFloat(-25.0f, 25.0f, 10.0f, getVelocity().y);
	boolean extraVelocity = velocity.x != 0 || velocity.y != 0;
	outputStream.writeBoolean(extraVelocity);
	if (extraVelocity) {
	  outputStream.writeRangedFloat(-25.0f, 25.0f, 5.0f, velocity.x);
	  outputStream.writeRangedFloat(-25.0f, 25.0f, 5.0f, velocity.y);
	}
	outputStream.writeRangedFloat(0.0f, 1000.0f, 10.0f, speedSquared);
	if (health > maxHealth) {
	  System.out.println("Plane.this=" + this);
	  System.out.println("healthCurrent=" + health);
	  System.out.println("healthMax=" + maxHealth);
	}
	// Health goes as a percentage, so the receiver rescales by its own maxHealth.
	outputStream.writeRangedFloat(
		0.0f, 100.0f, 0.5f, 100.0f * health / maxHealth);
	// The energy range ends at 1350, the EXTRA_ENERGY maximum.
	outputStream.writeRangedFloat(0.0f, 1350.0f, 0.1f, energy);
	outputStream.writeBoolean(dead);
	outputStream.writeBoolean(actionState.isActive());
	if (actionState.isActive()) {
	  outputStream.writeRangedInt(0, 250, actionState.getProgress());
	  boolean delay = actionState.getDelayTicks() > 0;
	  outputStream.writeBoolean(delay);
	  if (delay) {
		outputStream.writeRangedInt(
			0, 500, actionState.getFuseTicks());
		outputStream.writeRangedInt(
			0, 500, actionState.getDelayTicks());
		// Target base as its index in the level's list.
		outputStream.writeRangedInt(
			0, 250, getGame().getWorld().getLevelData().getQuaternaryList()
				.indexOf(actionState.getTarget()));
	  }
	  boolean pending = actionState.getPendingTicks() > 0;
	  outputStream.writeBoolean(pending);
	  if (pending) {
		outputStream.writeRangedInt(
			0, 500, actionState.getPendingTicks());
	  }
	}
  }

  /**
   * Applies per-tick state; on clients the read pose is put back and the difference queued as
   * substeps, while an active action applies the pose at once.
   */
  public void readTrackedState(BitInputStream inputStream,
							   boolean increased) {
	if (!increased) {
	  return;
	}
	// A plane with no body yet gets the first team's random-plane animation so frames exist.
	if (getBody() == null) {
	  this.team = Team.ALL.get(0);
	  loadAnimation("render/planes/random/" + team.getId() + ".animatedpoly");
	}
	float oldX = getPosition().x;
	float oldY = getPosition().y;
	float oldAngle = getOrientation();
	// Clients smooth the correction over several frames
	boolean update = !game.isServer();
	grounded = inputStream.readBoolean();
	throttle = inputStream.readScaled(0.0f, 1000.0f, 0.5f);
	this.setOrientation(inputStream.readRange(-180, 180));
	lateralSpeed = inputStream.readScaled(-25.0f, 25.0f, 10.0f);
	prevLateral = inputStream.readScaled(-25.0f, 25.0f, 10.0f);
	setAngularVelocity(inputStream.readScaled(-35.0f, 35.0f, 7.0f));
	if (inputStream.readBoolean()) {
	  verticalVel = inputStream.readScaled(-50.0f, 50.0f, 5.0f);
	  // Rebuilds the previous value by undoing one decay, so the next spin update adds no jump.
	  prevVerticalVel = verticalVel * 1.0f / DECAY;
	} else {
	  verticalVel = 0;
	  prevVerticalVel = 0;
	}
	WireCodecs.readBoundedPoint(inputStream, getPosition(),
		game.getWorld(), 50);
	// lastY follows the new position so no height trade happens.
	lastY = getPosition().y;
	getVelocity().x = inputStream.readScaled(-25.0f, 25.0f, 10.0f);
	getVelocity().y = inputStream.readScaled(-25.0f, 25.0f, 10.0f);
	if (inputStream.readBoolean()) {
	  velocity.x = inputStream.readScaled(-25.0f, 25.0f, 5.0f);
	  velocity.y = inputStream.readScaled(-25.0f, 25.0f, 5.0f);
	  // Same rebuild for the off-axis velocity through FRICTION.
	  savedVelocity.x = velocity.x * 1.0f / FRICTION;
	  savedVelocity.y = velocity.y * 1.0f / FRICTION;
	} else {
	  velocity.setZero();
	  savedVelocity.setZero();
	}
	speedSquared = inputStream.readScaled(0.0f, 1000.0f, 10.0f);
	int healthValue = Math.round(inputStream.readScaled(0.0f, 100.0f, 0.5f) * maxHealth / 100.0f);
	// While the action state is synced a higher health is ignored; lower or equal values are
	// taken.
	if ((!actionState.isSynced()) || !(healthValue > health)) {
	  health = healthValue;
	}
	energy = inputStream.readScaled(0.0f, 1350.0f, 0.1f);
	// onDestroyed returns at once when already dead.
	if (inputStream.readBoolean()) {
	  onDestroyed();
	}
	if (inputStream.readBoolean()) {
	  actionState.setPlantTicks(inputStream.readRange(0, 250));
	  if (inputStream.readBoolean()) {
		int fuse = inputStream.readRange(0, 500);
		int delay = inputStream.readRange(0, 500);
		int index = inputStream.readRange(0, 250);
		try {
		  MapBase other = (MapBase) getGame().getWorld().getLevelData().getQuaternaryList().get(index);
		  actionState.setTarget(fuse, delay, other);
		} catch (Exception e) {
		  LOG.error(e, e);
		}
	  }
	  if (inputStream.readBoolean()) {
		actionState.setDefuseTicks(inputStream.readRange(0, 500));
		// A defuse timer also resets flight motion.
		resetPosition();
	  }
	  update = false;
	  stepX = 0;
	  stepY = 0;
	  stepTurn = 0;
	}
	// Client smoothing: the read pose is undone and the difference spread by updateSubsteps.
	if (update) {
	  stepX = getPosition().x - oldX;
	  stepY = getPosition().y - oldY;
	  stepTurn = MathUtils.wrapFloat(
		  getOrientation() - oldAngle, -180, 180);
	  setPosition(oldX, oldY);
	  setOrientation(oldAngle);
	  updateSubsteps();
	}
	// The server marks that fresh state arrived.
	if (game.isServer()) {
	  refreshNeeded = true;
	}
	ticksSinceUpdate = 0;
	// Respawning planes stay frozen whatever was read.
	if (respawning) {
	  stabilizeAxis();
	}
  }

  static final float LONG_WINDOW = TimeUnits.framesFromSeconds(12.0f).getValue();

  /**
   * Full state for a newly seen plane, read in the order write() sends it; setBody loads the
   * animation before later steps, and addHealth replays level-ups for the carried heat.
   */
  public void read(BitInputStream inputStream) {
	this.setIndex(WireCodecs.readOffset(inputStream));
	setBody((Team) Team.CODEC.read(inputStream));
	setLoadout((Selection) Selection.SERIALIZER.read(inputStream));
	WireCodecs.readBoundedPoint(inputStream, getPosition(),
		game.getWorld(), 50);
	this.setOrientation(WireCodecs.readAngle(inputStream));
	if (inputStream.readBoolean()) {
	  onCollide((PowerupContainer) game.getServerState().getSyncer().getObjectCache()
		  .read(inputStream));
	}
	if (inputStream.readBoolean()) {
	  onDestroyed();
	}
	int ticks = inputStream.readBits(16);
	actionState.setCount(ticks);
	addHealth(inputStream.readRange(0, 90));
  }

  public void write(BitOutputStream outputStream)
	  throws IOException {
	WireCodecs.writeOffset(outputStream, getIndex());
	Team.CODEC.write(this.team, outputStream);
	Selection.SERIALIZER.write(loadout, outputStream);
	WireCodecs.writeBoundedPoint(outputStream, getPosition(),
		game.getWorld(), 50);
	WireCodecs.writeAngle(outputStream, getOrientation());
	boolean powerup = attachedPowerup != null;
	outputStream.writeBoolean(powerup);
	if (powerup) {
	  game.getServerState().getSyncer().getObjectCache()
		  .write(attachedPowerup, outputStream);
	}
	outputStream.writeBoolean(dead);
	// Ticks capped at 65535 to fit 16 bits.
	outputStream.writeBits(16, Math.min(65535, actionState.getTicks()));
	outputStream.writeRangedInt(0, 90, heat);
  }

  /**
   * Adds the plane and its effects to the world, creates engine and stall sounds for a plane
   * controlled here, and resets a living plane for flight.
   */
  public void onAttach(Game game) {
	game.getWorld().add(this);
	if (game.isWindowed()) {
	  boolean enabled = getGame()
		  .getClientState()
		  .getLevel().getMap().isMusicEnabled();
	  game.getWorld().add(new SmokeEffect(this, enabled));
	  if (isPlayerControlled()) {
		if (game.getOptions().getDisplaySettings().isPlaneIndicator()) {
		  game.getWorld().add(new StallWarning(this));
		}
		WaveSound sound = getGame().getResources().getShader(
			"planes/" + getFolderName().toLowerCase() + "/engine_loop.wav");
		engineLoop = getGame().getRenderer().createSoundSource(sound);
		engineLoop.setLooping(true);
		engineLoop.setVolume(0.66f);
		WaveSound stallWave = getGame().getResources().getShader(
			"planes/" + getFolderName().toLowerCase() + "/engine_stall.wav");
		engineStall = getGame().getRenderer().createSoundSource(stallWave);
		// isPlayerControlled is already true in this branch, so the volume is 0.8.
		engineStall.setVolume(0.8f
			* (isPlayerControlled() ? 1.0f : 0.3f));
	  }
	  // Every class except RandomPlaneSelector gets an afterburner sound.
	  if (getClass() != RandomPlaneSelector.class) {
		WaveSound sound = getGame().getResources().getShader(
			"planes/afterburner.wav");
		afterburnerSound = getGame().getRenderer().createSoundSource(sound);
		afterburnerSound.setLooping(true);
	  }
	}
	if (!dead) {
	  this.getStats().setTarget(this);
	  reset();
	}
  }

  /**
   * Detaching destroys the plane with explosion and drop.
   */
  public void onDetach(Game game) {
	onDestroyed();
  }

  @Override
  public String toString() {
	return "Plane[" + getIndex() + "]"
		+ super.toString();
  }

  /**
   * Unlike setHeadingDeg, does not draw.
   */
  public void setHeadingRaw(float value) {
	this.heading = MathUtils.wrapFloat(value, -180, 180);
  }

  public StatTracker getTimer() {
	return statTracker;
  }

  public void setStatTracker(StatTracker statTracker) {
	this.statTracker = statTracker;
  }

  public PlaneType getOwnerStats() {
	return planeType;
  }

  public int getKillStreak() {
	return this.killStreak;
  }

  /** Recent hits credit a kill or an assist for this long; the value of LONG_WINDOW. */
  public static final float DAMAGE_WINDOW = LONG_WINDOW;
  /** The camera settles on a newly followed plane over the spawn lock, SHORT_DELAY. */
  public static final Duration SETTLE_DELAY = SHORT_DELAY;
  /** The spawn shockwave lasts the spawn lock, SHORT_DELAY, and peaks after half a second. */
  public static final Duration SHOCKWAVE_DURATION = SHORT_DELAY;
  public static final Duration SHOCKWAVE_PEAK = TimeUnits.HALF_SECOND;

  /**
   * Fades out the engine, stall and afterburner sounds.
   */
  public void silence() {
	if (engineLoop != null) {
	  engineLoop.setPlaying(false);
	}
	if (engineStall != null) {
	  engineStall.setPlaying(false);
	}
	if (afterburnerSound != null) {
	  afterburnerSound.setPlaying(false);
	}
  }
}
