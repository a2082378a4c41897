/*
 * Reacts to key typing in the chat input: text for which PathUtils.isRooted holds feeds the
 * suggestion list with its first character dropped, and other text hides the suggestions.
 */
package unnamed;

class ChatInputListener implements ActionEventListener {
    final ChatBox chatBox;

    ChatInputListener(ChatBox chatBox) {
        this.chatBox = chatBox;
    }

    @Override
    public void handle(ActionInfo actionInfo) {
        // The focus flag is reset on every event and set again only for rooted input.
        chatBox.focused = false;
        if (actionInfo.getAction() == UiEventType.KEY_TYPED) {
            String inputText = chatBox.input.getText();
            if (PathUtils.isRooted(inputText)) {
                chatBox.focused = true;

                chatBox.suggestions.setSource(inputText.substring(1, inputText.length()));
            } else {
                chatBox.suggestions.setVisible(false);
            }
        }
    }
}
