/*
 * On a button click, refits the list panel's drop-down, then shows it and gives it focus, or hides
 * it if it was already visible.
 */
package unnamed;

class ToggleExpandListener implements ActionEventListener {

	final ListPanel listPanel;

	ToggleExpandListener(ListPanel parent) {
		listPanel = parent;
	}

	@Override
	public void handle(ActionInfo ai) {
		if (ai.getAction() == UiEventType.BUTTON_CLICKED) {
			// refit the drop-down before toggling it
			listPanel.fitToContent();

			if (!listPanel.container.isVisible()) {
				listPanel.container.setVisible(true);
				listPanel.container.requestFocus();
			} else {
				listPanel.container.setVisible(false);
			}
		}
	}
}
