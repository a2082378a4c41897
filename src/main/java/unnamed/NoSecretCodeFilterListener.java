/*
 * On a button click, stores the box's fireFocusGained result as the no-secret-code filter, then
 * passes the updated settings to the owner's onFilterChanged.
 */
package unnamed;

class NoSecretCodeFilterListener implements ActionEventListener {
    final ServerFilterPanel serverFilterPanel;

    NoSecretCodeFilterListener(ServerFilterPanel serverFilterPanel) {
        this.serverFilterPanel = serverFilterPanel;
    }

    @Override
    public void handle(ActionInfo actionInfo) {
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            serverFilterPanel.settings.setNoSecretCode(serverFilterPanel.notSecretBox.fireFocusGained());
            serverFilterPanel.owner.onFilterChanged(serverFilterPanel.settings);
        }
    }
}
