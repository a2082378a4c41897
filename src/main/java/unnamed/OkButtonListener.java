package unnamed;

class OkButtonListener implements PropertyWriter {
	
	final FriendChatManager owner;

	OkButtonListener(FriendChatManager settings) {
		owner = settings;
	}

	@Override
	public void applyValue(final DialogWindow window,
			final Object o, final String button) {
		// The window is hidden and removed for any button. Only "Ok", in any case, sets suppressVoiceWarning
		// and calls startVoiceChat.
		window.setEnabled(false);
		if (button.equalsIgnoreCase("Ok")) {
			this.owner.suppressVoiceWarning = true;
			this.owner.startVoiceChat();
		}
		this.owner.dialogs.remove(window);
	}

}
