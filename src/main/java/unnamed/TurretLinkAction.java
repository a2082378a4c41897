package unnamed;

/**
 * Action resolving a map base and a plane by reference and having the base
 * destroyed by the plane.
 * 
 */
public class TurretLinkAction extends ComponentBase {
	private Handle topTexture;
	private Handle leftTexture;

	public TurretLinkAction (Game game) {
		super(game);
	}

	/**
	 * Destroys the resolved map base, crediting the resolved plane.
	 */
	@Override
	public void execute() {
		((MapBase)topTexture.resolve(getOwner())).destroy(((Plane)leftTexture.resolve(getOwner())));
	}

	/**
	 * References are read in the same order save writes them: base first, then plane.
	 */
	@Override
	public void read(BitInputStream cs) {
		topTexture = getOwner().getHandle(cs, MapBase.class);
		leftTexture = getOwner().getHandle(cs, Plane.class);
	}

	@Override
	public void write(BitOutputStream ap) {
		getOwner().writeHandle(ap, topTexture);
		getOwner().writeHandle(ap, leftTexture);
	}
}
