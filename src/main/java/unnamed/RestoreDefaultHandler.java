/*
 * Handles the restore-default button of the options screen: on a click it disables the panels,
 * shows the audio panel and attaches a hover tooltip naming that panel's title. Other event types
 * are ignored.
 */
package unnamed;

class RestoreDefaultHandler implements ActionEventListener {
    final OptionsScreen screen;

    RestoreDefaultHandler(final OptionsScreen screen) {
        super();
        this.screen = screen;
    }

    public void handle(final ActionInfo actionInfo) {
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            screen.setPanelsEnabled(false);
            screen.audioPanel.setShown(true);
            screen.restoreTab.showTooltip("Restore default " + screen.audioPanel.getTitle(), screen.restoreTab, UiEventType.MOUSE_OVER);
        }
    }
}
