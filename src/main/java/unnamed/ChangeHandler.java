package unnamed;

/**
 * Forwards selection changes to the Colors owner.
 */
class ChangeHandler implements SelectionListener {
	final Colors owner;

	ChangeHandler(Colors owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexChanged(int newValue) {
		owner.setPlaneIndex(newValue);
		owner.planeSelector.setVisible(false);
		// The plane menu closes, the first-connect menu is done with, and the spawn is requested.
		owner.justConnected = false;
		owner.tryBalanceTeams();

		// The perk hint, when there is one, checks the new selection.
		if (owner.perkHint != null) {
			owner.perkHint.validate();
		}
	}

	@Override
	public void onItemsChanged(Selection[] srcElems) {
		owner.setPerks(srcElems);
	}
}
