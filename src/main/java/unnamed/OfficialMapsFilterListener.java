/*
 * On a button click, stores the official-maps box's state (as returned by fireFocusGained) as the
 * official-only filter setting, then passes the updated settings to the panel's owner. Other
 * actions are ignored.
 */
package unnamed;

class OfficialMapsFilterListener implements ActionEventListener {
    final ServerFilterPanel panel;

    OfficialMapsFilterListener(ServerFilterPanel panel) {
        this.panel = panel;
    }

    public void handle(final ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            this.panel.settings.setOfficialOnly(this.panel.officialMapsBox.fireFocusGained());
            this.panel.owner.onFilterChanged(this.panel.settings);
        }
    }
}
