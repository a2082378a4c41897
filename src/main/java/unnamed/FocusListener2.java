package unnamed;

class FocusListener2 implements ActionListener2 {

	final Screen owner;

	FocusListener2(Screen screen) {
		this.owner = screen;
	}

	public void handle(ActionEvent2 event) {
		// Only focus events enable the form; no event here disables it.
		if (event.getAction() == EventType.FOCUSED) {
			this.owner.setFormEnabled(true);
		}
	}
}
