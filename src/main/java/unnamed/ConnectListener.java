package unnamed;

class ConnectListener implements StyledTextCallback {
    final FriendChatManager owner;
    private final EditableState state;

    ConnectListener(FriendChatManager manager, EditableState editableState) {
        owner = manager;
        state = editableState;
    }

    public void apply(StyledText text) {
        // Brings the menu forward and shows its friends chat before the chat window opens.
        owner.gameContext.getConnection().onUpdate();
        owner.gameContext.getConnection().showChat();
        owner.openChatWindow(state);
    }
}
