package unnamed;

class KeyTypedListener3 implements ActionListener2 {

	final UuidInputField handler;

	KeyTypedListener3(UuidInputField handler) {
		this.handler = handler;
	}

	/**
	 * Only KEY_TYPED events reach the field; all other actions are ignored.
	 */
	public void handle(ActionEvent2 action) {
		if (action.getAction() == EventType.KEY_TYPED) {
			handler.onKeyEvent(action);
		}
	}

}
