/*
 * Listens for actions from a connection-problem dialog and disposes the dialog's game on a button
 * click; it ignores all other action types.
 */
package unnamed;

class ConnectionProblemExitListener implements ActionEventListener {
	final ConnectionProblemDialog dialog;

	ConnectionProblemExitListener(ConnectionProblemDialog ConnectionProblemDialog) {
		this.dialog = ConnectionProblemDialog;
	}

	@Override
	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			this.dialog.game.dispose();
		}
	}
}
