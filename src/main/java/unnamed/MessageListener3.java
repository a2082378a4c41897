package unnamed;

/**
 * An object that listens to message events.
 */
public interface MessageListener3
{
	/**
	 * Called once for each message event.
	 */
	void onEvent(BaseTask event);
}
