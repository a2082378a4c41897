/*
 * When a button click arrives, opens a registration dialog centered on a 1024 by 768 area, then
 * hides the owner panel.
 */
package unnamed;

class ClickDialogHandler implements ActionEventListener {
	final DemoBuyNowPanel owner;

	ClickDialogHandler(DemoBuyNowPanel owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo action) {
		if (action.getAction() == UiEventType.BUTTON_CLICKED) {
			RegistrationDialog dialog = new RegistrationDialog(
					this.owner.game, this.owner);
			// Centering example: a dialog 400 wide gets x = (1024 - 400) / 2 = 312.
			dialog.setLocation((1024 - dialog.getSize().width) / 2,
					(768 - dialog.getSize().height) / 2);
			dialog.setVisibleState(true);
			dialog.isShowing();
			this.owner.setVisible(false);
		}
	}
}
