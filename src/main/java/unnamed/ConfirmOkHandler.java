package unnamed;

/** Default handler for voice chat firewall warnings. */
class ConfirmOkHandler implements PropertyWriter {
	final FriendChatManager owner;

	ConfirmOkHandler(FriendChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void applyValue(DialogWindow d, Object sender, String value) {
		d.setEnabled(false);
		// Only an "Ok" answer, compared without regard to case, suppresses further firewall
		// warnings and starts voice chat.
		if (value.equalsIgnoreCase("Ok")) {
			owner.suppressFirewallWarning = true;
			owner.startVoiceChat();
		}

		// Close and forget the dialog
		owner.dialogs.remove(d);
	}
}
