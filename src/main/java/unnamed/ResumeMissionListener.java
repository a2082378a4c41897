/*
 * On a button click, pauses auto-join on the owner game's UI manager; all other events are
 * ignored.
 */
package unnamed;

class ResumeMissionListener implements ActionEventListener {
	final MainMenuPanel panel;

	ResumeMissionListener(MainMenuPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handle(ActionInfo event) {

		if(event.getAction() == UiEventType.BUTTON_CLICKED) {
			panel.owner.getUiManager().pauseAutoJoin();
		}
	}
}
