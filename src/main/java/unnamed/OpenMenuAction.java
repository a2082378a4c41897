package unnamed;

class OpenMenuAction extends GuardedTask {
  final TrackMenu menu;

  OpenMenuAction(TrackMenu menu, Host host) {
    super(host);
    this.menu = menu;
  }

  @Override
  public void doWork() {
    // Attaches the track list to a new viewport before closing the menu.
    this.menu.getTrackList().attach(new Viewport());
    this.menu.close();
  }
}
