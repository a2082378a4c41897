package unnamed;

/**
 * Takes the plane back from the plane detail: the button gets it and the plane selection shows
 * again with that button selected.
 */
class PlaneDetailHandler implements Callback {
	final PlaneSelectionUI owner;
	private final SpinnerPanel button;

	PlaneDetailHandler(PlaneSelectionUI owner, SpinnerPanel button) {
		this.owner = owner;
		this.button = button;
	}

	public void handle(Selection plane) {
		button.setSelection(plane);
		owner.setVisible(true);
		owner.selectPlane(button);
	}
}
