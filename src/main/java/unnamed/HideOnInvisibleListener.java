/*
 * When the event reports the window turning invisible, shows the owner's dialog and gives it
 * focus; other actions are ignored.
 */
package unnamed;

class HideOnInvisibleListener implements ActionEventListener {
	final ConnectionProblemOptionsListener owner;

	HideOnInvisibleListener(ConnectionProblemOptionsListener owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ActionInfo evt) {
		if (evt.getAction() == UiEventType.WINDOW_INVISIBLE) {
			owner.dialog.setVisible(true);
			owner.dialog.requestFocus();
		}
	}
}
