package unnamed;

class PlayerSelectListener implements ActionEventListener {
	final VideoPanel owner;

	PlayerSelectListener(VideoPanel videoPanel) {
		owner = videoPanel;
	}

	@Override
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// Selects whatever entry the list currently holds, which may be null.
			owner.controller.selectPlayer(owner.playerList.getSelected());
		}
	}
}
