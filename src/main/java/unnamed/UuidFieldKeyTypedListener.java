/*
 * Forwards only KEY_TYPED events to the UUID field's onKeyEvent; all other event types are
 * ignored.
 */
package unnamed;

class UuidFieldKeyTypedListener implements ActionEventListener {

	final UuidInputField handler;

	UuidFieldKeyTypedListener(UuidInputField handler) {
		this.handler = handler;
	}

	public void handle(ActionInfo action) {
		if (action.getAction() == UiEventType.KEY_TYPED) {
			handler.onKeyEvent(action);
		}
	}

}
