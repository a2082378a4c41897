/*
 * A text input field that takes keyboard focus as soon as the mouse moves onto it, and keeps a
 * reference to its owning menu.
 */
package unnamed;

class ActionButtonState extends TextInputField {
	final PlaneActionMenu owner;

	ActionButtonState(PlaneActionMenu mainMenu,
			String title, ListPair servers) {
		super(title, servers);
		this.owner = mainMenu;
	}

	@Override
	protected void onHoverChanged(boolean state) {
		// Returns early when the hover state is unchanged, so repeated calls neither reach the
		// superclass nor request focus again.
		if (mouseOver == state)
			return;
		super.onHoverChanged(state);
		if (state)
			if (!isFocused())
				requestFocus();
	}
}
