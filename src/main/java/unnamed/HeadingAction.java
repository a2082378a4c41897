package unnamed;

/**
 * Action that turns a living plane around to face against its velocity and,
 * on the host, reports a newly held object.
 * 
 */
public class HeadingAction extends ComponentBase {
	private Handle topTexture;
	private boolean leftTexture;

	public HeadingAction (Game game) {
		super(game);
	}

	@Override
	public boolean isValid() {
		return false;
	}

	/**
	 * Records whether the plane was already holding an object when the action was made.
	 */
	public HeadingAction (Game game, Plane plane) {
		this(game);
		this.topTexture = game.getHandle(plane);
		this.leftTexture = plane.getHeldObject() != null;
	}

	@Override
	public void execute() {
		Plane plane = ((Plane)topTexture.resolve(getOwner()));
		// Turns the plane to face opposite its velocity, but only while it is alive.
		if (plane.isAlive()) {
			Vec2 n = plane.getPosition();

			plane.setHeadingDeg(MathUtils.angle(plane.getVelocity()) + 180);
		}
		// On the host, report an object picked up since this action was created.
		if (getOwner().isServer()) {
			boolean targetLink = this.leftTexture;
			boolean canAcquireTarget = plane.getHeldObject() != null;
			// Fires only if the plane was empty-handed when the action was made and holds
			// something now.
			if (!targetLink && canAcquireTarget) getOwner().getServerState().enqueue(new AttachItemCommand(getOwner(), plane.getHeldObject()));
		}
	}

	@Override
	public void read(BitInputStream cs) {
		topTexture = getOwner().getHandle(cs, Plane.class);
		leftTexture = cs.readBoolean();
	}

	@Override
	public void write(BitOutputStream ap) {
		getOwner().writeHandle(ap, topTexture);
		ap.writeBoolean(leftTexture);
	}
}
