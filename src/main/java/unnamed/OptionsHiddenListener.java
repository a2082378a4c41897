package unnamed;

// Notifies the owner when the window is hidden.
class OptionsHiddenListener implements ActionEventListener {
	/**
	 * The menu whose onUpdate runs each time the options window hides.
	 */
	final MainMenu      owner;

	 OptionsHiddenListener(MainMenu owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Only the window-invisible event triggers the update.
	 */
	public void handle (ActionInfo event) {
		if (event.getAction() == UiEventType.WINDOW_INVISIBLE) owner.onUpdate();
	}
}
