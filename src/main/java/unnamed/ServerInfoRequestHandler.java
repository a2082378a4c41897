/*
 * Answers a server info request by wrapping the provider's current GameServerInfo in a PartHolder
 * and sending it back to the asking address with guaranteed delivery. apply casts the incoming
 * message and delegates.
 */
package unnamed;

import java.io.IOException;

class ServerInfoRequestHandler extends TypedHandler
{
  final MessageRouter owner;
  private final Provider provider;

  ServerInfoRequestHandler(MessageRouter router, Class _cls, Provider _servraInfoDataServer)
  {
    super(_cls);
    this.owner = router;
    this.provider = _servraInfoDataServer;
  }

  public void requestInfo(HostAddress context, ServerInfoRequest broadcast) {
    // Without a provider, the request is logged as an error and no reply is sent; a send failure
    // is likewise only logged.
    if (this.provider == null) {
      MessageRouter.log.error("illegal server info request; no registered server info provider");
      return;
    }

    GameServerInfo sd = this.provider.get();
    PartHolder response = new PartHolder(sd);
    try {
      this.owner.router.send(DeliveryMode.GUARANTEED, context, response);
    } catch (IOException ex) {
      MessageRouter.log.error(ex, ex);
      return;
    }
  }

  @Override
  public void apply(HostAddress context, AbstractMarker message)
  {
    requestInfo(context, (ServerInfoRequest)message);
  }
}
