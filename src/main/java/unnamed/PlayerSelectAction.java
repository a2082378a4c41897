package unnamed;

class PlayerSelectAction extends GuardedTask {
  final TexturedPolyTool menu;

  PlayerSelectAction(TexturedPolyTool menu, Host host) {
    super(host);
    this.menu = menu;
  }

  @Override
  public void doWork() {
    // Opens the transform dialog on a one-element list holding the editor's polygon.
    this.menu.transformDialog.setItems(CollectionUtils.listOf(new TrackList[]{this.menu.getTrack()}));
    this.menu.refresh();
  }
}
