/*
 * Handles the result of a perk unlock menu for one hangar row. onResult stores the chosen item as
 * the red, green or blue perk of the plane copy for rows 0, 1 and 2, shows a clone in the plane
 * editor, and then passes the result to the mission panel.
 */
package unnamed;

class PageAdvanceListener implements UnlockMenuListener
{
  final PerkPopupListener owner;
  private final int index;
  private final MissionPanel callback;
  private final CustomizationButtonPanel page;

  PageAdvanceListener(PerkPopupListener picker, int i, MissionPanel missionPanel, CustomizationButtonPanel loadoutPage)
  {
    this.owner = picker;

    this.index = i;
    this.callback = missionPanel;
    this.page = loadoutPage;
  }

  public void onResult(Unlockable result) {
    // Any other index changes no perk, and the result only reaches the mission panel.
    if (this.index == 0) {
      this.owner.hangar.planeCopy.setRedPerkItem(result);
      this.owner.hangar.planeEditor.setSelection(this.owner.hangar.planeCopy.clone());
    } else if (this.index == 1) {
      this.owner.hangar.planeCopy.setGreenPerkItem(result);
      this.owner.hangar.planeEditor.setSelection(this.owner.hangar.planeCopy.clone());
    } else if (this.index == 2) {
      this.owner.hangar.planeCopy.setBluePerkItem(result);
      this.owner.hangar.planeEditor.setSelection(this.owner.hangar.planeCopy.clone());
    }

    this.callback.setUnlockable(result);
  }

  /**
   * Shows this page again, then refreshes the next page (opening it if autoOpen is set), or the
   * finish page after the last one.
   */
  public void onDone() {
    this.page.setToggled(false);
    this.page.refresh();
    this.page.setVisible(true);

    // With three rows, index 2 fails 3 < 3, so the footer is refreshed instead of a next row.
    if (this.index + 1 < this.owner.hangar.planeRows.size()) {
      ((CustomizationButtonPanel)this.owner.hangar.planeRows.get(this.index + 1)).refresh();
      if (this.owner.hangar.editable)
        ((CustomizationButtonPanel)this.owner.hangar.planeRows.get(this.index + 1)).press();
    }
    else {
      this.owner.hangar.footer.refresh();
    }

    // Returns the dimmer to the header's z-order.
    this.owner.hangar.dimmer.setZOrder(this.owner.hangar.header.getZOrder());
  }
}
