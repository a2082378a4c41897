/*
 * A link handler that opens and focuses a DemoBuyNowPanel centred in 1024x768; the EventArgs
 * overload delegates with a null event.
 */
package unnamed;

/** Opens a window centred on a 1024x768 screen. */
class WindowOpener implements LinkListener {
  final ParentWindow owner;

  WindowOpener(ParentWindow parent) {
    owner = parent;
  }

  public void handle(PlayerRecord record, PointerEvent bind) {
    DemoBuyNowPanel window = new DemoBuyNowPanel(null, owner.game);
    // Takes half the leftover space on each axis; a 400-wide window gets x = 312.
    int x = (1024 - window.getSize().width) / 2;
    int y = (768 - window.getSize().height) / 2;
    window.setPosition(x, y);
    window.setVisible(true);
    window.requestFocus();
  }

  public void handle(PlayerRecord record, EventArgs stats) {
    handle(record, (PointerEvent) null);
  }
}
