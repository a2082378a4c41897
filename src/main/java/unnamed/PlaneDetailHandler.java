package unnamed;

/**
 * Takes the plane back from the plane detail: the button and the player's loadouts get it, and the
 * plane selection shows again with that button selected.
 */
class PlaneDetailHandler implements Callback {
	final PlaneSelectionUI owner;
	private final SpinnerPanel button;

	PlaneDetailHandler(PlaneSelectionUI owner, SpinnerPanel button) {
		this.owner = owner;
		this.button = button;
	}

	public void handle(Selection plane) {
		// The button shows the returned plane before the loadouts are updated.
		button.setSelection(plane);
		// The edited plane takes the button's place among the player's loadouts, which are stored.
		Selection[] planes = owner.game.getClientState().getLoadouts();
		// The button must be in planeButtons; its index is the loadout slot it replaces.
		planes[owner.planeButtons.indexOf(button)] = plane;
		owner.listener.onItemsChanged(planes);
		owner.setVisible(true);
		// Shown again first, then the edited plane's button is selected.
		owner.selectPlane(button);
	}
}
