package unnamed;

class ChangePlaneButtonListener implements ActionEventListener {
	final RespawnButtonPanel owner;

	ChangePlaneButtonListener(RespawnButtonPanel selectionPanel) {
		// The panel's game and respawnAction are read on each click, not cached here.
		owner = selectionPanel;
	}

	@Override
	public void handle(ActionInfo actionEvent) {
		// On click, passes the Change Plane action to the respawn handler.
		if (actionEvent.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.respawnAction.visit(owner.game.getOptions().getNetworkSettings().getSecondary().changePlane);
		}
	}
}
