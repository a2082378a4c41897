/*
 * Sends the chat panel's typed text to its submit handler on a button click, then clears the input
 * and refocuses it for the next message.
 */
package unnamed;

class ChatPanelSendListener implements ActionEventListener {
    final ChatPanel owner;

    ChatPanelSendListener(ChatPanel owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.BUTTON_CLICKED) {
            // Null or empty input returns early, so no blank message is submitted and the field
            // keeps its focus state.
            if (owner.inputField.getText() == null || owner.inputField.getText().length() <= 0)
                return;

            owner.submitHandler.submit(owner, owner.inputField.getText());
            // Cleared only after submit, so the handler receives the text before it is erased.
            owner.inputField.setText("");
            owner.inputField.requestFocus();
        }
    }
}
