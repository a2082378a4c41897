package unnamed;

class OpenMenuAction extends GuardedTask {
  final TexturedPolyTool menu;

  OpenMenuAction(TexturedPolyTool menu, Host host) {
    super(host);
    this.menu = menu;
  }

  @Override
  public void doWork() {
    // Replaces the polygon's image with an empty one, then refreshes the editor.
    this.menu.getTrack().setStyle(new Viewport());
    this.menu.refresh();
  }
}
