package unnamed;

import java.util.List;

class ShowPlanePickerListener implements ActionEventListener
{
  final HangarPanel owner;

  ShowPlanePickerListener(HangarPanel panel)
  {
    this.owner = panel;
  }

  public void handle(ActionInfo event) {
    // Hides the list, which the dimmer then draws above itself, and raises the dimmer two levels
    // above the header while the picker is open.
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      this.owner.listPanel.setVisible(false);
      this.owner.dimmer.setZOrder(this.owner.header.getZOrder() + 2);
      // The picker works on a clone, so the selection can be cancelled without touching planeCopy.
      Selection selCopy = this.owner.planeCopy.clone();
      this.owner.listener = new UnlockMenu(this.owner.game, this.owner.titleBar, new GameModeListener(this, selCopy), (List)Catalog.byType.get(TrophyType.PLANE), null);
      this.owner.listener.setShowing(true);
      this.owner.listener.isShowing();
      this.owner.listener.select(this.owner.planeCopy.getPlaneItem());
      
      int x = this.owner.listPanel.getPosition().x + ServiceLocator.getPopupOffset();
      // Lines the picker's bottom up with the bottom of the list panel.
      int y = this.owner.listPanel.getSize().height + this.owner.listPanel.getPosition().y - this.owner.listener.getSize().height;
      this.owner.listener.setSize(x, y);
    }
  }
}
