package unnamed;

/**
 * The unlock menu's hidden escape button: a click closes the menu, which tells its callback it is
 * done.
 */
class UnlockMenuEscapeListener implements ActionEventListener {
	final UnlockMenu menu;

	UnlockMenuEscapeListener(UnlockMenu menu) {
		this.menu = menu;
	}

	public void handle(ActionInfo event) {
		// Every other action is ignored; only a click closes the menu.
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			menu.setShowing(false);
		}
	}
}
