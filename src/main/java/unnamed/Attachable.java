package unnamed;

/**
 * Hooks an object to a client or to a server.
 */
public abstract interface Attachable
{
  public abstract void attach(Client client);

  public abstract void attach(Server paramServer);
}
