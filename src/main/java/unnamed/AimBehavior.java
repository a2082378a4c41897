package unnamed;

/**
 * One tick of a Miranda's beam on a target, sent by the beam's owner. A laser hit deals 67
 * damage a second (the rate of Plane's interference drain) and plays the owner's hit sound; a
 * tractor hit pulls the target toward the owner by 0.35 a tick (ChaseBehaviour's rocket
 * acceleration).
 */
public class AimBehavior extends ComponentBase {
	/**
	 * For example, a TICK_RATE of 30 gives about 2.23 damage a tick.
	 */
	private static final float DAMAGE = 67.0f / Clock.TICK_RATE;
	private static final float PULL = 0.35f;

	private Handle shooterRef;
	private Handle targetRef;
	private boolean damaging;
	private float angle;

	public AimBehavior(Game game) {
		super(game);
	}

	public AimBehavior(Game game, MirandaPlane shooter, PositionHandler target, boolean damaging, float angle) {
		this(game);
		this.shooterRef = game.getHandle(shooter);
		this.targetRef = game.getHandle(target);
		this.damaging = damaging;
		this.angle = angle;
	}

	@Override
	public void execute() {
		MirandaPlane shooter = (MirandaPlane) shooterRef.resolve(getOwner());
		NetworkObject target = targetRef.resolve(getOwner());
		// A shooter or target that no longer resolves drops the tick without effect.
		if (shooter == null || target == null) {
			return;
		}
		// angle is the beam heading. A tractor pulls along angle + 180, so 30 gives 210. Dead
		// planes and inactive turrets take no damage and skip restorePosition.
		if (damaging) {
			if (target instanceof Plane && ((Plane) target).isAlive()) {
				((Plane) target).takeDamage(shooter, DAMAGE, angle);
				shooter.restorePosition();
			} else if (target instanceof Turret && ((Turret) target).isActive()) {
				((Turret) target).takeDamage(shooter, DAMAGE, angle);
				shooter.restorePosition();
			}
		} else if (target instanceof Plane) {
			// Pulled back along the beam, toward the shooter.
			((Plane) target).getVelocity().addInPlace(new Vec2(angle + 180.0f).scaled(PULL));
		}
	}

	public void read(BitInputStream in) {
		shooterRef = getOwner().getHandle(in, MirandaPlane.class);
		targetRef = getOwner().getHandle(in, PositionHandler.class);
		damaging = in.readBoolean();
		// Must mirror write: same order, range and precision.
		angle = in.readScaled(-180.0f, 180.0f, 2.8f);
	}

	public void write(BitOutputStream out) {
		getOwner().writeHandle(out, shooterRef);
		getOwner().writeHandle(out, targetRef);
		out.writeBoolean(damaging);
		// Wrapped first, since the ranged encoding only covers -180..180.
		out.writeRangedFloat(-180.0f, 180.0f, 2.8f, MathUtils.wrapFloat(angle, -180.0f, 180.0f));
	}
}
