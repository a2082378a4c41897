package unnamed;

class RefreshListener3 implements ActionEventListener {
    final FriendsPanel owner;

    RefreshListener3(FriendsPanel owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        // Only a click triggers the refresh.
        if (action.getAction() == UiEventType.BUTTON_CLICKED)
            owner.manager.startVoiceChat();
    }
}
