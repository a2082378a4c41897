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
		owner.cursor.setVisible(false);
		// Clears the dirty flag before updateColors and the refresh, so they see a clean list.
		owner.dirty = false; // list isn't dirty anymore
		owner.updateColors();

		// The refresher is optional and is skipped when null.
		if (owner.refresher != null) {
			owner.refresher.refresh();
		}
	}

	@Override
	public void onItemsChanged(Selection[] srcElems) {
		owner.setPerks(srcElems);
	}
}
