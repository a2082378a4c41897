package unnamed;

/**
 * The plane selection's own window, made over a parent window (null for a top-level one).
 */
class OverlayMenu extends Window2 {
	final PlaneSelectionUI owner;

	OverlayMenu(PlaneSelectionUI owner, Window2 parent) {
		super(parent);
		this.owner = owner;
	}
}
