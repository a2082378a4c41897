/*
 * Refreshes the friends panel manager's session when a button click arrives; other events do
 * nothing.
 */
package unnamed;

class ShowEditorListener implements ActionEventListener {
	final FriendsPanel owner;

	ShowEditorListener(FriendsPanel paramFriendListFilterEvent) {
		this.owner = paramFriendListFilterEvent;
	}

	public void handle(ActionInfo paramActionEvent2) {
		if (paramActionEvent2.getAction() == UiEventType.BUTTON_CLICKED)
			this.owner.manager.refreshSession();
	}
}
