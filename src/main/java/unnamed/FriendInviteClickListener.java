package unnamed;

class FriendInviteClickListener implements StyledTextCallback {
	/**
	 * Supplies the game context whose connection the click acts on.
	 */
	final FriendChatManager owner;

	FriendInviteClickListener(FriendChatManager owner) {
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
