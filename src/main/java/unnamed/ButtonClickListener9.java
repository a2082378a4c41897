package unnamed;

class ButtonClickListener9 implements ActionListener2 {
	final SelectionPanel owner;

	ButtonClickListener9(SelectionPanel selectionPanel) {
		owner = selectionPanel;
	}

	@Override
	public void handle(ActionEvent2 actionEvent) {
		// On click, copies the current profile entry's value into the target.
		if (actionEvent.getAction() == EventType.BUTTON_CLICKED) {
			owner.target.setValue(owner.context.getProfile().getCurrent().getEntry().value);
		}
	}
}
