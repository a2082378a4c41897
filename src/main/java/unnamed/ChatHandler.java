package unnamed;

/**
 * Receives what the friend handler learns: a friend's changed status and a chat message from a
 * friend.
 */
public interface ChatHandler {
	void onPlayerUpdate(EditableState status);

	void receiveChat(EditableState status, String text);
}
