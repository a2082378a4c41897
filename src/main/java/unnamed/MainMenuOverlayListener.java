/*
 * Opens its main menu's overlay through showOverlay when a button-clicked event arrives; other
 * event types do nothing.
 */
package unnamed;

class MainMenuOverlayListener implements ActionEventListener {
    final MainMenu owner;

    MainMenuOverlayListener(MainMenu mainMenu) {
        this.owner = mainMenu;
    }

    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            this.owner.showOverlay();
        }
    }
}
