package unnamed;

class FocusLostListener2 implements ActionEventListener {
	final TextField owner;

	FocusLostListener2(final TextField textField) {
		this.owner = textField;
	}

	@Override
	public void handle(final ActionInfo jp) {
		// Only focus loss matters, and it disables the cursor.
		if (jp.getAction() == UiEventType.FOCUS_LOST)
			this.owner.cursor.setEnabled(false);
	}

}
