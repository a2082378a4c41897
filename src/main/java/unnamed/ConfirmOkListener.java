/*
 * Handles the answer to a voice chat dialog: "Ok", matched case-insensitively, sets behindFirewall
 * and starts voice chat.
 */
package unnamed;

class ConfirmOkListener implements PropertyWriter {
	final FriendChatManager owner;

	ConfirmOkListener(FriendChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void applyValue(DialogWindow c, Object sender, String value) {
		c.setEnabled(false);
		if (value.equalsIgnoreCase("Ok")) {
			owner.behindFirewall = true;
			owner.startVoiceChat();
		}
		// The dialog is dropped for every answer.
		owner.dialogs.remove(c);
	}
}
