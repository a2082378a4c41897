package unnamed;

/**
 * Receives what the friend handler learns: a friend's changed status, a chat message from a
 * friend and the account server's answer to a friend invite.
 */
public interface ChatHandler {
	void onPlayerUpdate(EditableState status);

	/**
	 * The status identifies the friend who sent the message; text is the message itself.
	 */
	void receiveChat(EditableState status, String text);

	void showInviteResult(InviteMessage result);
}
