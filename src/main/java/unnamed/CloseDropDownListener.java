/*
 * Hides the list panel's container when a button click arrives; every other event type is ignored.
 */
package unnamed;

class CloseDropDownListener implements ActionEventListener {

	final ListPanel panel;

	CloseDropDownListener(ListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handle(ActionInfo action) {
		if (action.getAction() == UiEventType.BUTTON_CLICKED) {
			panel.container.setVisible(false);
		}
	}
	
}
