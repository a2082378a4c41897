package unnamed;

class PlayerSelectAction extends GuardedTask {
  final TrackMenu menu;

  PlayerSelectAction(TrackMenu menu, Host host) {
    super(host);
    this.menu = menu;
  }

  @Override
  public void doWork() {
    // Replaces the playlist with a one-element list holding this menu's track list.
    this.menu.playlist.setTracks(CollectionUtils.listOf(new TrackList[]{this.menu.getTrackList()}));
    this.menu.close();
  }
}
