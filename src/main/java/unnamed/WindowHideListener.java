/*
 * Calls the main menu's onUpdate when a window becomes invisible and ignores every other action.
 */
package unnamed;

class WindowHideListener implements ActionEventListener {
	final MainMenu owner;

	WindowHideListener(final MainMenu menu) {
		owner = menu;
	}

	@Override
	public void handle(final ActionInfo info) {
		if (info.getAction() == UiEventType.WINDOW_INVISIBLE) {
			owner.onUpdate();
		}
	}
}
