package unnamed;

/**
 * Callback that processes a message.
 */
public interface RetrieveAccountCallback extends RequestErrorHandler {
  /** Process a message. */
  void onMessage(RetrieveAccountResponse message);
}
