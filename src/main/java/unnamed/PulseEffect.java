package unnamed;

/**
 * The Miranda's default secondary: reverses the plane at once, turning it about and sending it
 * back the way it came, with the reverse sound. It can be used again after the teleport time
 * (MirandaPlane.TELEPORT_TIME). The heading at use is sent with it, so all sides turn alike.
 */
public class PulseEffect implements Effect {
	private final MirandaPlane owner;
	private final Delay timer = new Delay(MirandaPlane.TELEPORT_TIME, true);

	public PulseEffect(MirandaPlane owner) {
		this.owner = owner;
	}

	public boolean isFinished() {
		return timer.isExpired();
	}

	public void update() {
		timer.tick();
	}

	public void tick() {
		timer.reset();
		// Adds 180 and wraps the heading back into -180 to 180, so 120 becomes -60.
		owner.setOrientation(MathUtils.wrapFloat(owner.getOrientation() + 180.0f, -180.0f, 180.0f));
		Vec2 velocity = owner.getVelocity();
		// Negating both parts sends the plane back along its path at the same speed.
		velocity.set(-velocity.x, -velocity.y);
		// The sound plays only in a windowed game.
		if (owner.getGame().isWindowed()) {
			owner.reverseActivatedSound.setPosition(owner.getPosition());
			owner.reverseActivatedSound.setDirection(velocity);
			owner.reverseActivatedSound.play();
		}
	}

	public void saveState(BitOutputStream out) {
		// The range and the 2.8 step must match readScaled in loadState.
		out.writeRangedFloat(-180.0f, 180.0f, 2.8f, MathUtils.wrapFloat(owner.getOrientation(), -180.0f, 180.0f));
	}

	public void loadState(BitInputStream in) {
		owner.setOrientation(in.readScaled(-180.0f, 180.0f, 2.8f));
	}
}
