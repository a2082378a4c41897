package unnamed;

/**
 * Project view that forwards its active state to the mission panel as its left selection.
 */
class OwnedView extends RowPanel
{
  final Palette owner;
  private final MissionPanel listener;

  OwnedView(Palette owner, ProjectResources path, MissionPanel listener)
  {
    super(path);
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void onActiveChanged(boolean active)
  {
    // The base view updates first, then the listener is told.
    super.onActiveChanged(active);
    this.listener.setLeftSelected(active);
  }
}
