/*
 * Declares attach for two kinds of target: a server list response or one game server's info.
 */
package unnamed;

public abstract interface Attachable
{
  public abstract void attach(ServerListResponse client);

  public abstract void attach(GameServerInfo paramServer);
}
