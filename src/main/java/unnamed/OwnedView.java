/*
 * A customization button panel whose toggled state is copied to the MissionPanel as its left
 * selection.
 */
package unnamed;

class OwnedView extends CustomizationButtonPanel
{
  final HangarPanel owner;
  private final MissionPanel listener;

  OwnedView(HangarPanel owner, ProjectResources path, MissionPanel listener)
  {
    super(path);
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public void setToggled(boolean active)
  {
    // The parent's toggle handling runs before the listener is told.
    super.setToggled(active);
    this.listener.setLeftSelected(active);
  }
}
