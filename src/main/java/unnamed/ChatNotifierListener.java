/*
 * Handles a click on the chat room notifier: it logs the click, calls onUpdate and then showChat
 * on the game connection, and hides the main panel if it is visible.
 */
package unnamed;

class ChatNotifierListener implements StyledTextCallback {
    final ChatRoomPanel owner;

    ChatNotifierListener(ChatRoomPanel owner_) {
        owner = owner_;
    }

    public void apply(StyledText timer) {
        ChatRoomPanel.logger.info("ChatRoom notifier clicked!");
        owner.controller.getGameContext().getConnection().onUpdate();
        ChatRoomPanel.logger.info("Should show friends menu!");
        owner.controller.getGameContext().getConnection().showChat();
        if (owner.mainPanel.isVisible()) {
            owner.mainPanel.setVisible(false);
        }
    }
}
