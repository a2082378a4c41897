/*
 * On a button click, clears the owner's shown flag and hides its window; other event types are
 * ignored.
 */
package unnamed;

// Hide dialog on dismiss button click.
class DismissListener implements ActionEventListener {
	final MessageDialog      owner;

	 DismissListener(MessageDialog owner) {
		super();
		this.owner = owner;
	}

	public void handle (ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			owner.shown = false;
			owner.window.setVisible(false);
		}
	}
}
