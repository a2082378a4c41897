package unnamed;

class ButtonClickListener13 implements ActionEventListener {

	final TextField	dialog;


	ButtonClickListener13(TextField dialog) {
		this.dialog = dialog;
	}


	/**
	 * Calls m on the dialog, then hides its d element.
	 */
	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			dialog.cut();
			dialog.popupMenu.setVisible(false);
		}
	}
}
