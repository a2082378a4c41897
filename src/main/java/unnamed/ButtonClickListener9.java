package unnamed;

class ButtonClickListener9 implements ActionEventListener {
	final RespawnPanel2 owner;

	ButtonClickListener9(RespawnPanel2 selectionPanel) {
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
