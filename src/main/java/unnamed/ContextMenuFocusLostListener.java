package unnamed;

/**
 * Keeps the text field's popup menu from staying open once the field loses focus.
 */
class ContextMenuFocusLostListener implements ActionEventListener {
	final TextField owner;

	ContextMenuFocusLostListener(final TextField textField) {
		this.owner = textField;
	}

	@Override
	public void handle(final ActionInfo jp) {
		// Only focus loss matters, and it hides the popup menu.
		if (jp.getAction() == UiEventType.FOCUS_LOST)
			this.owner.popupMenu.setVisible(false);
	}

}
