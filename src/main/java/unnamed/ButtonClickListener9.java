package unnamed;

class ButtonClickListener9 implements ActionEventListener {
	final RespawnPanel2 owner;

	ButtonClickListener9(RespawnPanel2 selectionPanel) {
		owner = selectionPanel;
	}

	@Override
	public void handle(ActionInfo actionEvent) {
		// On click, copies the current profile entry's value into the target.
		if (actionEvent.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.target.setValue(owner.context.getProfile().getCurrent().getEntry().value);
		}
	}
}
