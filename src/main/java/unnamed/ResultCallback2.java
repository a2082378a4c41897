package unnamed;

/**
 * Callback that processes a message.
 */
public interface ResultCallback2 extends RequestErrorHandler {
  /** Process a message. */
  void onMessage(RetrieveAccountResponse message);
}
