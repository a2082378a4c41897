/*
 * On a button click, opens an UnlockMenu of perks for one of three slots on the hangar. Slot 0
 * uses the current plane's list from Catalog.planePerks, slot 1 the green perks, and any other
 * index the blue perks. It raises the dimmer, hides the customization button, preselects the item
 * equipped in that slot and sizes the menu from the button's geometry.
 */
package unnamed;

import java.util.List;

class PerkPopupListener implements ActionEventListener
{
    final HangarPanel hangar;
    private final CustomizationButtonPanel customization;
    private final int perkIndex;
    private final MissionPanel missionPanel;
    
    PerkPopupListener(final HangarPanel hangar, final CustomizationButtonPanel customization, final int perkIndex, final MissionPanel missionPanel) {
        this.hangar = hangar;
        this.customization = customization;
        this.perkIndex = perkIndex;
        this.missionPanel = missionPanel;
    }
    
    public void handle(final ActionInfo actionInfo) {
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            // Puts the dimmer two z-levels above the header.
            this.hangar.dimmer.setZOrder(this.hangar.header.getZOrder() + 2);
            this.customization.setVisible(false);
            List list = null;
            Unlockable selectedItem = null;
            if (this.perkIndex == 0) {
                list = (List) Catalog.planePerks.get(this.hangar.planeCopy.getPlane());
                selectedItem = this.hangar.planeCopy.getRedPerkItem();
            }
            else if (this.perkIndex == 1) {
                list = (List) Catalog.byType.get(TrophyType.PERK_GREEN);
                selectedItem = this.hangar.planeCopy.getGreenPerkItem();
            }
            else {
                list = (List) Catalog.byType.get(TrophyType.PERK_BLUE);
                selectedItem = this.hangar.planeCopy.getBluePerkItem();
            }
            // list.get(0) is the menu's initial item, so the chosen list must be non-empty.
            // PageAdvanceListener receives this listener, the slot index, the mission panel and
            // the button.
            this.hangar.listener = new UnlockMenu(this.hangar.game, this.hangar.titleBar, new PageAdvanceListener(this, this.perkIndex, this.missionPanel, this.customization), list, (Unlockable)list.get(0));
            this.hangar.listener.setShowing(true);
            this.hangar.listener.isShowing();
            this.hangar.listener.select(selectedItem);
            // The width is the button width plus the shared spacing. For example, 180 + 10 gives
            // 190.
            int n = this.customization.getWidth() + ServiceLocator.getSpacing();
            // Example: button top 500, button height 40 and menu height 300 give 500 - 300 + 40 =
            // 240. Any negative result is clamped to 0.
            int n2 = this.customization.getAbsolutePosition().y - this.hangar.listener.getSize().height + this.customization.getHeight();
            if (n2 < 0) {
                n2 = 0;
            }
            this.hangar.listener.setSize(n, n2);
        }
    }
}
