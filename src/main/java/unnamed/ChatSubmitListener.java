package unnamed;

import java.util.List;

/**
 * Sends the typed chat line to every listener when the submit button is clicked.
 */
class ChatSubmitListener implements ActionEventListener {

	final ChatBox		chatBox;


	ChatSubmitListener(ChatBox chatBox) {
		this.chatBox = chatBox;
	}


	public void handle( ActionInfo event ) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			chatBox.focused = false;
			String message = chatBox.input.i();
			// The input is cleared before the listeners run; empty or null messages reach none of
			// them.
			chatBox.input.a("");

			if (message != null && !message.equals("")) {
				for (ChatListener listener : (List<ChatListener>) chatBox.listeners) {
					listener.a(message);
				}
			}

			chatBox.c(true);
			chatBox.suggestions.b();
		}
	}
}
