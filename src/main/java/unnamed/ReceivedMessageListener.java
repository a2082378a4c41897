package unnamed;

/**
 * An object that listens to message events.
 */
public interface ReceivedMessageListener
{
	/**
	 * Called once for each message event.
	 */
	void onEvent(BaseTask event);
}
