package unnamed;

/**
 * The plane selection's own window, made over a parent window (null for a top-level one).
 */
class OverlayMenu extends UiWindow {
	final PlaneSelectionUI owner;

	OverlayMenu(PlaneSelectionUI owner, UiWindow parent) {
		super(parent);
		this.owner = owner;
	}
}
