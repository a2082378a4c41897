package unnamed;

/**
 * Told when the player clicks a notification.
 */
public interface NotifierClickListener {
	/**
	 * Receives the clicked notification as styled text.
	 */
	void handle(StyledText event);
}
