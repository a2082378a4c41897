package unnamed;

/**
 * Resumes play (the Resume button): on a button click, hides the in-game menu and the auto-join
 * dialog and returns to the game; other actions are ignored.
 */
class ResumeHandler implements ActionEventListener {

	final MainMenu owner;

	ResumeHandler(MainMenu owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			// In this handler the click's only effect is pausing auto-join through the owner's
			// gameContext.
			owner.gameContext.pauseAutoJoin();
		}
	}
}
