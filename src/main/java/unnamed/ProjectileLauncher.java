package unnamed;

/**
 * Sends a hostile shot back from a shield: the shot becomes the shield owner's and flies off
 * along the given heading at the given speed.
 */
public class ProjectileLauncher extends ComponentBase {
	private Handle ownerRef;
	private Handle shotRef;
	private float angle;
	private float speed;

	public ProjectileLauncher(Game game) {
		super(game);
	}

	public ProjectileLauncher(Game game, Plane owner, Projectile shot, float angle, float speed) {
		this(game);
		this.ownerRef = game.getHandle(owner);
		this.shotRef = game.getHandle(shot);
		this.angle = angle;
		this.speed = speed;
	}

	@Override
	public void execute() {
		// Handles are resolved when the component runs, not at construction.
		Plane owner = (Plane) ownerRef.resolve(getOwner());
		Projectile shot = (Projectile) shotRef.resolve(getOwner());
		// The shot becomes the owner's, and its old velocity is replaced rather than added to.
		shot.setSource(owner);
		// The angle is in degrees, so 90 with speed 10 gives about (0, 10).
		shot.getVelocity().set(MathUtils.cosDegrees(angle) * speed, MathUtils.sinDegrees(angle) * speed);
	}

	/**
	 * Read order, owner then shot, heading and speed, must match write.
	 */
	public void read(BitInputStream in) {
		ownerRef = getOwner().getHandle(in, Plane.class);
		shotRef = getOwner().getHandle(in, Projectile.class);
		angle = in.readFloat();
		speed = in.readFloat();
	}

	/**
	 * Must stay in the order that read uses.
	 */
	public void write(BitOutputStream out) {
		getOwner().writeHandle(out, ownerRef);
		getOwner().writeHandle(out, shotRef);
		out.writeFloat(angle);
		out.writeFloat(speed);
	}
}
