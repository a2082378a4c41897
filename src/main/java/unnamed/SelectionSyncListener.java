/*
 * On a button click, makes the disable-chat, filter and verify checkboxes match the child-safe
 * checkbox.
 */
package unnamed;

class SelectionSyncListener implements ActionEventListener {
	final AccountFormScreen owner;

	SelectionSyncListener(AccountFormScreen rv1) {
		this.owner = rv1;
	}

	public void handle(ActionInfo jp) {
		if (jp.getAction() == UiEventType.BUTTON_CLICKED) {
			// Each box is pressed only when its state differs from the child-safe box, so boxes
			// that already match are left alone.
			if (owner.childSafeCheck.getState() != owner.disableChatCheck.getState()) {
				owner.disableChatCheck.press();
			}
			if (owner.childSafeCheck.getState() != owner.filterCheck.getState()) {
				owner.filterCheck.press();
			}
			if (owner.childSafeCheck.getState() != owner.verifyCheck.getState()) {
				owner.verifyCheck.press();
			}
		}
	}
}
