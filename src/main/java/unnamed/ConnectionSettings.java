package unnamed;

/**
 * Mutable bean with a mode (PING by default), an enabled flag (false by default) and a
 * ServerFilter payload created fresh for each instance, all with plain getters and setters.
 * DEFAULT is a shared ServerListOptionsSerializer held as a BotProvider.
 */
public class ConnectionSettings {
  public ConnectionSettings() {}
  public static final BotProvider DEFAULT = new ServerListOptionsSerializer();
  private MapMarkerType mode     = MapMarkerType.PING;
  private boolean enabled;
  private ServerFilter payload = new ServerFilter();
  public MapMarkerType getMode() { return mode; }
  public void setMode(MapMarkerType mode) { this.mode = mode; }
  public boolean getEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public ServerFilter getPayload() { return payload; }
  public void setPayload(ServerFilter payload) { this.payload = payload; }
}
