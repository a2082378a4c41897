package unnamed;

class ResetListener5 implements StyledTextListener {
	final FriendChatManager owner;

	ResetListener5(FriendChatManager owner) {
		this.owner = owner;
	}

	/**
	 * The event is ignored; the context is reset before its state.
	 */
	public void onEvent(StyledText calcCollideEvent) {
		owner.gameContext.reset();
		owner.gameContext.getState().reset();
	}
}
