package unnamed;

class CutClickListener implements ActionEventListener {

	final TextField	dialog;


	CutClickListener(TextField dialog) {
		this.dialog = dialog;
	}


	/**
	 * Calls cut on the text field, then hides its popup menu.
	 */
	public void handle( ActionInfo event ) {
		// Only a button click cuts; other action types leave the field and its popup as they are.
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			dialog.cut();
			dialog.popupMenu.setVisible(false);
		}
	}
}
