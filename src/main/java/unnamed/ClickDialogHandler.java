package unnamed;

class ClickDialogHandler implements ActionEventListener {
	final DemoBuyNowPanel owner;

	ClickDialogHandler(DemoBuyNowPanel owner) {
		this.owner = owner;
	}

	/**
	 * Shows a popup centered on a 1024×768 screen and hides this panel.
	 */
	public void handle(ActionInfo action) {
		if (action.getAction() == UiEventType.BUTTON_CLICKED) {
			PopupDialog dialog = new PopupDialog(
					this.owner.game, this.owner);
			dialog.moveTo((1024 - dialog.getDimensions().width) / 2,
					(768 - dialog.getDimensions().height) / 2);
			dialog.setShown(true);
			dialog.activate();
			this.owner.setVisible(false);
		}
	}
}
