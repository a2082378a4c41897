package unnamed;

class ResetListener5 implements StyledTextCallback {
	final FriendChatManager owner;

	ResetListener5(FriendChatManager owner) {
		this.owner = owner;
	}

	/**
	 * The event is ignored; the menu is brought forward, then the friends menu is shown.
	 */
	public void apply(StyledText calcCollideEvent) {
		owner.gameContext.getConnection().onUpdate();
		owner.gameContext.getConnection().showChat();
	}
}
