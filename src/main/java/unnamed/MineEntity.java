package unnamed;

/**
 * The ball of the plane-ball mode: a powerup that a plane carries and shoots. A shot ball is armed
 * and remembers its shooter; it knocks a plane it hits hard enough.
 */
public class MineEntity extends PowerupContainer {
	private static final String MODEL_PATH = "render/powerups/ball/ball.animatedpoly";

	/**
	 * Launch speed added to the plane's velocity, and the launch angle turned up to 45 degrees by
	 * the cosine of the heading, as FireBallPowerup throws its charge.
	 */
	private static final float LAUNCH_SPEED = 5.0f;
	private static final float LAUNCH_TURN = 45.0f;

	/** A ball slower than a fresh throw does not knock an AI plane. */
	public static final float DEFAULT_POWER = LAUNCH_SPEED;

	/** Ticks a plane hit by a shot ball is slowed, sent with its EntityEvent; Plane.SHORT_DELAY. */
	public static final int HIT_CAUSE = Math.round(Plane.SHORT_DELAY.getValue());

	/** Ticks a thrown charge can be caught by its thrower only; PowerupContainer.ACTIVATE_DELAY. */
	public static final int DEFAULT_INDEX = Math.round(PowerupContainer.ACTIVATE_DELAY);

	/** Pickup cooldown of a shot ball, in ticks: it cannot be caught on the tick it is shot. */
	public static final int ONE_UNUSED = 1;

	/** Seconds a shot ball can be caught by the shooter's team only. */
	public static final int TWO_UNUSED = 2;

	private Plane owner;
	private int level;
	private boolean armed;
	private boolean alive = true;
	private int teamTicks;

	public MineEntity(Game game) {
		super(game, MODEL_PATH, PICKUP_RANGE, RgbaColor.WHITE);
		setCollectable(true);
	}

	public static Vec2 getLaunchPosition(Plane plane) {
		return new Vec2(plane.getPosition());
	}

	public static Vec2 getLaunchVelocity(Plane plane) {
		float angle = plane.getOrientation() + LAUNCH_TURN * MathUtils.cosDegrees(plane.getOrientation());
		return new Vec2(plane.getVelocity().x + MathUtils.cosDegrees(angle) * LAUNCH_SPEED,
				plane.getVelocity().y + MathUtils.sinDegrees(angle) * LAUNCH_SPEED);
	}

	public static Vec2 getSpawnPosition(Plane plane) {
		return getLaunchPosition(plane);
	}

	public static Vec2 getSpawnVelocity(Plane plane) {
		return getLaunchVelocity(plane);
	}

	/**
	 * Where a ball shot by this plane starts, for the AI's flight prediction.
	 */
	public static Vec2 positionOf(Plane plane) {
		return getLaunchPosition(plane);
	}

	public static Vec2 velocityOf(Plane plane) {
		return getLaunchVelocity(plane);
	}

	public void setOwner(Plane owner) {
		this.owner = owner;
		setLastPlayer(owner);
	}

	/**
	 * The plane that shot or dropped the ball, else the last plane that had it.
	 */
	public Plane getShooter() {
		return owner != null ? owner : getLastPlayer();
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isArmed() {
		return armed;
	}

	public void setArmed(boolean armed) {
		this.armed = armed;
	}

	/**
	 * Impact power: the speed of an armed ball, 0 for one that was not shot.
	 */
	public float getPower() {
		return armed ? getVelocity().length() : 0.0f;
	}

	public void setTimer(int cooldown) {
		setCooldown(cooldown);
	}

	/**
	 * Gives the ball to a team for the given seconds; after that anyone may catch it again.
	 */
	public void setTeam(Team team, int seconds) {
		setTeam(team);
		teamTicks = Math.round(TimeUnits.framesFromSeconds(seconds).getValue());
	}

	/**
	 * The living plane carrying the ball, or null.
	 */
	public Plane getPlane() {
		Plane holder = getLastPlayer();
		if (holder != null && holder.isAlive() && holder.getHeldObject() == this) {
			return holder;
		}
		return null;
	}

	/**
	 * True while a living plane carries the ball.
	 */
	public boolean isHeld() {
		return getPlane() != null;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	@Override
	public boolean isAlive() {
		return alive && super.isAlive();
	}

	@Override
	public void update() {
		super.update();
		if (teamTicks > 0) {
			teamTicks--;
			if (teamTicks == 0) {
				setTeam(Team.SPECTATOR);
			}
		}
	}

	@Override
	public Effect createEffect(Plane plane) {
		return new BallFireTrigger(this, plane);
	}
}
