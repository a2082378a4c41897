package unnamed;

class ShowEditorListener implements ActionListener2 {
	final FriendsPanel owner;

	ShowEditorListener(FriendsPanel paramFriendListFilterEvent) {
		this.owner = paramFriendListFilterEvent;
	}

	public void handle(ActionEvent2 paramActionEvent2) {
		// Only clicks open the session view.
		if (paramActionEvent2.getAction() == EventType.BUTTON_CLICKED)
			this.owner.session.show();
	}
}
