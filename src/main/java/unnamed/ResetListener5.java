package unnamed;

class ResetListener5 implements StyledTextCallback {
	final FriendChatManager owner;

	ResetListener5(FriendChatManager owner) {
		this.owner = owner;
	}

	/**
	 * The event is ignored; the context is reset before its state.
	 */
	public void apply(StyledText calcCollideEvent) {
		owner.gameContext.reset();
		owner.gameContext.getState().reset();
	}
}
