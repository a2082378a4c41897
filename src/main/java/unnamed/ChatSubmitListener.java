/*
 * On a button click, takes the chat input and clears the field. Non-empty text goes to each
 * registered StringCallback in turn. It then sets typing and hides the suggestions. Empty or null
 * text reaches no listener.
 */
package unnamed;

import java.util.List;

class ChatSubmitListener implements ActionEventListener {

	final ChatBox		chatBox;


	ChatSubmitListener(ChatBox chatBox) {
		this.chatBox = chatBox;
	}


	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			chatBox.focused = false;
			String message = chatBox.input.getText();
			chatBox.input.setText("");

			if (message != null && !message.equals("")) {
				for (StringCallback listener : (List<StringCallback>) chatBox.listeners) {
					listener.accept(message);
				}
			}

			chatBox.setTyping(true);
			chatBox.suggestions.hide();
		}
	}
}
