package unnamed;

/**
 * Callback that processes a message.
 */
public interface ResultCallback2 extends Listener3 {
  /** Process a message. */
  void onMessage(RetrieveAccountResponse message);
}
