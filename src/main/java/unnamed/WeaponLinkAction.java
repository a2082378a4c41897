package unnamed;

/**
 * Action resolving a plane and a powerup container by reference and making the
 * plane collide with the container.
 * 
 */
public class WeaponLinkAction extends ComponentBase {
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
		this.leftTexture = game.createHandle(plane);
		this.topTexture = game.createHandle(powerup);
	}

	/**
	 * Makes the resolved plane collide with the resolved container.
	 */
	@Override
	public void apply () {
		((Plane)leftTexture.resolve(getOwner())).onCollide((PowerupContainer)topTexture.resolve(getOwner()));
	}

	/**
	 * Read order must match save: plane, then container.
	 */
	@Override
	public void load (BitInputStream cs) {
		leftTexture = getOwner().readReference(cs, Plane.class);
		topTexture = getOwner().readReference(cs, PowerupContainer.class);
	}

	@Override
	public void save (BitOutputStream ap) {
		getOwner().writeReference(ap, leftTexture);
		getOwner().writeReference(ap, topTexture);
	}
}
