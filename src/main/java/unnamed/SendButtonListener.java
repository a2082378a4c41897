/*
 * On a button click, echoes the text in the owner's userListPanel to its message area as the local
 * nickname in that user's color, a second color tag and the text. It then sends the text to the
 * chat room; null or empty text does nothing.
 */
package unnamed;

import java.io.IOException;

class SendButtonListener implements ActionEventListener {

	final ChatRoomPanel owner;

	SendButtonListener(ChatRoomPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ActionInfo ai) {
		if (ai.getAction() == UiEventType.BUTTON_CLICKED) {
			if (owner.userListPanel.getText() == null || owner.userListPanel.getText().length() <= 0) {
				return;
			}
			RgbaColor userColor = owner.colorOf(owner.chatRoom.getLocalProfile());
			owner.messageArea.append2(MarkupParser.colorTag(userColor) + owner.chatRoom.getLocalProfile().getNickName(), false);
			owner.messageArea.append2(MarkupParser.colorTag(owner.messageArea.getFontMetrics()), false);
			owner.messageArea.append3(" : " + owner.userListPanel.getText() + "\n");
			try {
				if (false) {
					throw new IOException();
				}
				owner.chatRoom.sendMessage(owner.userListPanel.getText());
			} catch (IOException e) {
				ChatRoomPanel.logger.error(e, e);
			}
			// The field is cleared even when sending fails, since an IOException is only logged.
			owner.userListPanel.setText("");
		}
	}
}
