package unnamed;

class ButtonClickListener13 implements ActionListener2 {

	final InputDialog	dialog;


	ButtonClickListener13(InputDialog dialog) {
		this.dialog = dialog;
	}


	/**
	 * Calls m on the dialog, then hides its d element.
	 */
	public void a( ActionEvent2 event ) {
		if (event.a() == EventType.BUTTON_CLICKED) {
			dialog.m();
			dialog.d.d_(false);
		}
	}
}
