/*
 * On a button click, disables everything in the main menu, activates the background view, and
 * places it to the right of the join-game button, aligned to the bottom edge of a 1024x768 area.
 */
package unnamed;

class ShowPanelListener implements ActionEventListener
{
    final MainMenu menu;
    
    ShowPanelListener(final MainMenu menu) {
        this.menu = menu;
    }
    
    public void handle(final ActionInfo actionInfo) {
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            this.menu.disableAll();
            this.menu.backgroundView.setActive(true);
            this.menu.backgroundView.resize(1024 - this.menu.joinGameButton.getWidth(), 768);
            // Example: a button 200 wide and a panel 500 high give size 824x768 and position (200,
            // 268).
            this.menu.backgroundView.setPosition(this.menu.joinGameButton.getWidth(), 768 - this.menu.backgroundView.getPanel().getHeight());
            this.menu.backgroundView.isLoading();
        }
    }
}
