package unnamed;

/**
 * Base panel with a 1024x768 default size and empty input and refresh hooks for subclasses.
 */
public class BasePanel extends EntityContainer implements EventCallback, KeyboardListener {
  private ServerList owner;

  public BasePanel(ServerList owner) {
    this(owner, 1024, 768);
  }

  public BasePanel(ServerList owner, int vw, int vh) {
    super(vw, vh);
    this.owner = owner;
  }

  public ServerList getOwner() {
    return owner;
  }

  public void onKey(KeyboardEvent keyboardEvent) { }

  public void onEvent(PointerEvent mouseEvent) { }

  public void refresh() { }

  /**
   * Draws what the screen's renderables gave to draw in the last update, in their layers' order.
   */
  public void render(float delta) {
    dispatchCallbacks(delta);
  }

  /**
   * The screen is left: its renderables are let go. Not through clear(), whose update() is the
   * screen's own update in a panel.
   */
  public void close() {
    Object[] all = getAllEntities().toArray();
    for (int i = 0; i < all.length; i++) {
      remove((Renderable) all[i]);
    }
  }
}
