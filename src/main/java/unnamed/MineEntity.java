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

	/** Seconds the shooter cannot catch his own shot, which leaves him at little more than his speed. */
	public static final int ONE_UNUSED = 1;

	/** Seconds a shot ball can be caught by the shooter's team only. */
	public static final int TWO_UNUSED = 2;

	private Plane owner;
	private int level;
	private boolean armed;
	private boolean alive = true;
	private int teamTicks;

	/**
	 * Starts collectable, with the container's pickup range and a white tint.
	 */
	public MineEntity(Game game) {
		super(game, MODEL_PATH, PICKUP_RANGE, RgbaColor.WHITE);
		setCollectable(true);
	}

	public static Vec2 getLaunchPosition(Plane plane) {
		return new Vec2(plane.getPosition());
	}

	public static Vec2 getLaunchVelocity(Plane plane) {
		// The turn follows the heading's cosine. At 0 degrees the throw is at 45, adding about
		// (3.54, 3.54); at 180 it is at 135, adding about (-3.54, 3.54); at 90 it adds (0, 5).
		float angle = plane.getOrientation() + LAUNCH_TURN * MathUtils.cosDegrees(plane.getOrientation());
		return new Vec2(plane.getVelocity().x + MathUtils.cosDegrees(angle) * LAUNCH_SPEED,
				plane.getVelocity().y + MathUtils.sinDegrees(angle) * LAUNCH_SPEED);
	}

	/**
	 * The spawn and prediction helpers all return the launch values, so changing the launch
	 * changes them too.
	 */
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

	/**
	 * The last player is set as well, so getShooter gives the same plane either way.
	 */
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
		// An armed ball at rest and an unarmed ball both give 0.
		return armed ? getVelocity().length() : 0.0f;
	}

	/** Sets the pickup cooldown in seconds, as setTeam takes them. */
	public void setTimer(int seconds) {
		// Seconds are turned into frames and rounded before they become the cooldown.
		setCooldown(Math.round(TimeUnits.framesFromSeconds(seconds).getValue()));
	}

	/**
	 * Gives the ball to a team for the given seconds; after that anyone may catch it again.
	 */
	public void setTeam(Team team, int seconds) {
		setTeam(team);
		teamTicks = Math.round(TimeUnits.framesFromSeconds(seconds).getValue());
	}

	/**
	 * The living plane carrying the ball, or null: a caught ball leaves the world (Plane.onCollide),
	 * and its last player holds a ball; not this one, as a plane's state that others read brings its
	 * held ball as a new container each time (Plane.read).
	 */
	public Plane getPlane() {
		Plane holder = getLastPlayer();
		if (holder != null && holder.isAlive() && !isAlive() && holder.getHeldObject() instanceof MineEntity) {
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

	/**
	 * isAlive needs both this flag and the container's own state.
	 */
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
		// The countdown runs once per update; when it reaches 0 the ball goes to Team.SPECTATOR.
		if (teamTicks > 0) {
			teamTicks--;
			if (teamTicks == 0) {
				setTeam(Team.SPECTATOR);
			}
		}
		// The ball mode keeps the ball that is in play (PlaneBallMode.setBall); without it, it
		// counts the ball as gone and spawns another.
		if (getGame().getMode() instanceof PlaneBallMode) {
			((PlaneBallMode) getGame().getMode()).setBall(this);
		}
	}

	/**
	 * A plane that may not catch a shot ball (the shooter's foes while it is his team's) is hit by
	 * it (Plane.attach); any other contact is the container's: a catch, or a bounce.
	 */
	@Override
	public void attach(Renderable other) {
		if (armed && other instanceof Plane && !canAccept((Plane) other)) {
			other.attach(this);
		} else {
			super.attach(other);
		}
	}

	/** After the container's state: the shooter, whether the ball was shot, and its team's ticks. */
	@Override
	public void write(BitOutputStream out) {
		// read must take these fields in this order. teamTicks is written in the range 0 to 300.
		super.write(out);
		out.writeBoolean(owner != null);
		if (owner != null) {
			getGame().writeHandle(out, getGame().getHandle(owner));
		}
		out.writeBoolean(armed);
		out.writeRangedInt(0, 300, teamTicks);
	}

	@Override
	public void read(BitInputStream in) {
		super.read(in);
		if (in.readBoolean()) {
			// A false flag leaves any earlier owner in place rather than clearing it.
			setOwner((Plane) getGame().getHandle(in, Plane.class).resolve(getGame()));
		}
		armed = in.readBoolean();
		teamTicks = in.readRange(0, 300);
	}

	@Override
	public Effect createEffect(Plane plane) {
		// Each call builds a new trigger for the given plane.
		return new BallFireTrigger(this, plane);
	}
}
