package unnamed;

class ButtonClickListener13 implements ActionEventListener {

	final InputDialog	dialog;


	ButtonClickListener13(InputDialog dialog) {
		this.dialog = dialog;
	}


	/**
	 * Calls m on the dialog, then hides its d element.
	 */
	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			dialog.m();
			dialog.d.d_(false);
		}
	}
}
