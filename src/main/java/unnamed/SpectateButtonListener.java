/*
 * A click chooses spectating with the SPECTATOR team through the panel's handler; mouse-over moves
 * focus to the spectate button.
 */
package unnamed;

class SpectateButtonListener implements ActionEventListener {
	final TeamSelectPanel owner;

	SpectateButtonListener(TeamSelectPanel ru) {
		this.owner = ru;
	}

	public void handle(ActionInfo jp) {
		if (jp.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.handler.accept(TeamChoice.SPECTATE, Team.SPECTATOR);
		} else if (jp.getAction() == UiEventType.MOUSE_OVER) {
			owner.spectateButton.requestFocus();
		}
	}
}
