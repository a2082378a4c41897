package unnamed;

/**
 * Action resolving a plane and a powerup container by reference and making the
 * plane collide with the container.
 * 
 */
public class WeaponLinkAction extends ComponentBase implements Tickable {
	private Handle leftTexture;
	private Handle topTexture;

	public WeaponLinkAction (Game game) {
		super(game);
	}

	/**
	 * Stores handles so the action can be saved and resolved later on another game.
	 */
	public WeaponLinkAction (Game game, Plane plane, PowerupContainer powerup) {
		this(game);
		this.leftTexture = game.getHandle(plane);
		this.topTexture = game.getHandle(powerup);
	}

	/**
	 * Makes the resolved plane collide with the resolved container.
	 */
	@Override
	public void execute() {
		((Plane)leftTexture.resolve(getOwner())).onCollide((PowerupContainer)topTexture.resolve(getOwner()));
	}

	/**
	 * Run from the world's queue after its entities have moved.
	 */
	public void update() {
		execute();
	}

	/**
	 * Read order must match save: plane, then container.
	 */
	@Override
	public void read(BitInputStream cs) {
		leftTexture = getOwner().getHandle(cs, Plane.class);
		topTexture = getOwner().getHandle(cs, PowerupContainer.class);
	}

	@Override
	public void write(BitOutputStream ap) {
		getOwner().writeHandle(ap, leftTexture);
		getOwner().writeHandle(ap, topTexture);
	}
}
