package unnamed;

class ConnectListener implements StyledTextCallback {
    final FriendChatManager owner;
    private final EditableState state;

    ConnectListener(FriendChatManager manager, EditableState editableState) {
        owner = manager;
        state = editableState;
    }

    public void apply(StyledText text) {
        // Clears pending state and refreshes the player list before the chat window opens.
        owner.gameContext.clearPending();
        owner.gameContext.getPlayerList().refresh();
        owner.openChatWindow(state);
    }
}
