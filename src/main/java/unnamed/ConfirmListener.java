/*
 * On a button click, hides the menu before invoking its select callback; other event types are
 * ignored.
 */
package unnamed;

class ConfirmListener implements ActionEventListener {
	final PlaneActionMenu menu;

	ConfirmListener(PlaneActionMenu menu) {
		this.menu = menu;
	}

	@Override
	public void handle(ActionInfo event) {

		if(event.getAction() == UiEventType.BUTTON_CLICKED) {

			menu.setVisible(false);
			menu.callbacks.onSelect();
		}
	}
}
