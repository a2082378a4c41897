package unnamed;

/**
 * Forwards received events to a handler together with the owning context.
 */
class ClientMessageForwarder implements ReceivedMessageListener {
  final CommandContext owner;
  private final Config handler;

  /**
   * Both references are kept as given; every received event is sent with this same context.
   */
  ClientMessageForwarder(CommandContext context, Config cmd) {
    owner = context;
    handler = cmd;
  }

  public void onEvent(BaseTask event) {
    // The event is cast to ComponentBase; any other event type throws ClassCastException.
    handler.sendToClient(owner, (ComponentBase) event);
  }

}
