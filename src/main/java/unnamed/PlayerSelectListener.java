package unnamed;

class PlayerSelectListener implements ActionListener2 {
	final VideoPanel owner;

	PlayerSelectListener(VideoPanel videoPanel) {
		owner = videoPanel;
	}

	@Override
	public void handle(ActionEvent2 event) {
		if (event.getAction() == EventType.BUTTON_CLICKED) {
			// Selects whatever entry the list currently holds, which may be null.
			owner.controller.selectPlayer(owner.playerList.getSelected());
		}
	}
}
