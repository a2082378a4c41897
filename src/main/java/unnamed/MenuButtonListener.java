/*
 * On a button click, hides the tooltip of the random custom button and selects that button as the
 * plane.
 */
package unnamed;

class MenuButtonListener implements ActionEventListener {
	final PlaneSelectionUI screen;

	MenuButtonListener(PlaneSelectionUI screen) {
		this.screen = screen;
	}

	@Override
    public void handle(ActionInfo e) {
		if (e.getAction() == UiEventType.BUTTON_CLICKED) {
			// disable the tooltip
			screen.randomCustomButton.getTooltip().setShown(false);
			screen.selectPlane(screen.randomCustomButton);
		}
	}
}
