package unnamed;

class ButtonClickListener31 implements ActionListener2 {

	final ListPanel panel;

	ButtonClickListener31(ListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handle(ActionEvent2 action) {
		// Only button clicks hide the panel's container; other events are ignored.
		if (action.getAction() == EventType.BUTTON_CLICKED) {
			panel.container.setVisible(false);
		}
	}
	
}
