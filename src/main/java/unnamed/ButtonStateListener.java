/*
 * Drives one unlock menu entry from UI events. A click on an available entry that cannot yet be
 * unlocked shows the menu's dialog and highlights the button. A click on one that can be unlocked
 * reports the unlockable through the menu callback and hides the menu. A click on an unavailable
 * entry only highlights it. Gaining focus also reports the unlockable and highlights button and
 * view, and losing focus clears both highlights.
 */
package unnamed;

class ButtonStateListener implements ActionEventListener {
	final UnlockMenu menu;
	private final Unlockable unlockable;
	private final UnlockButton button;
	private final ScaledView view;

	ButtonStateListener(UnlockMenu menu, Unlockable unlockable, UnlockButton button, ScaledView view) {
		this.menu = menu;
		this.unlockable = unlockable;
		this.button = button;
		this.view = view;
	}

	@Override
	public void handle(ActionInfo event) {

		if(event.getAction() ==  UiEventType.BUTTON_CLICKED) {
			if(!menu.context.getUnlocks().canUnlock(unlockable)
					&& menu.context.getUnlocks().isAvailable(unlockable)) {
				menu.showDialog();
				button.setHighlighted(true);
			}
			else if(menu.context.getUnlocks().isAvailable(unlockable)) {
				menu.callback.onResult(unlockable);
				menu.setShowing(false);
			}
			else {
				button.setHighlighted(true);
				view.setHighlighted(true);
			}
		}
		else if(event.getAction() == UiEventType.FOCUSED)	{
			menu.callback.onResult(unlockable);
			button.setHighlighted(true);
			view.setHighlighted(true);
		}
		else if(event.getAction() == UiEventType.FOCUS_LOST) {
			button.setHighlighted(false);
			view.setHighlighted(false);
		}
	}
}
