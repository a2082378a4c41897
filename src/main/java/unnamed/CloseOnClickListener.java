/*
 * Hides the given team-select panel when a button-clicked action arrives; other actions are
 * ignored.
 */
package unnamed;

class CloseOnClickListener implements ActionEventListener {

	final TeamSelectPanel dialog;

	CloseOnClickListener(TeamSelectPanel teamJoinDialog) {
		this.dialog = teamJoinDialog;
	}

	@Override
	public void handle(ActionInfo ai) {
		if (ai.getAction() == UiEventType.BUTTON_CLICKED) {
			dialog.setShowing(false);
		}
	}
}
