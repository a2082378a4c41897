/*
 * Starts voice chat through the friends panel's manager on a button click; other actions are
 * ignored.
 */
package unnamed;

class HostChatButtonListener implements ActionEventListener {
    final FriendsPanel owner;

    HostChatButtonListener(FriendsPanel owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.BUTTON_CLICKED)
            owner.manager.startVoiceChat();
    }
}
