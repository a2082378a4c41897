/*
 * Makes a menu button request keyboard focus as soon as the mouse moves onto it, and ignores hover
 * reports that don't change the current state.
 */
package unnamed;

/** Menu button with hover focus behavior. */

class SelectableButton extends TextInputField {
	final PlaneActionMenu owner;

	SelectableButton(PlaneActionMenu menu, String label, ListPair pair) {
		super(label, pair);
		owner = menu;
	}

	@Override
	protected void onHoverChanged(boolean hovered) {
		if (mouseOver == hovered) {
			return;
		}
		super.onHoverChanged(hovered);
		if (hovered) {
			if (!isFocused()) {
				requestFocus();
			}
		}
	}
}
