/*
 * A text field in a plane action menu that takes keyboard focus when the mouse hovers over it.
 */
package unnamed;

class DelayedPopup extends TextInputField {
	final PlaneActionMenu owner;

	DelayedPopup(PlaneActionMenu owner, String label, ListPair keyValuePair) {
		super(label, keyValuePair);
		this.owner = owner;
	}

	@Override
	protected void onHoverChanged(boolean hovered) {
		// An unchanged hover state returns early, so focus is requested only when hovering starts.
		if (this.mouseOver == hovered)
			return;
		super.onHoverChanged(hovered);
		if (hovered && !isFocused())
			requestFocus();
	}
}
