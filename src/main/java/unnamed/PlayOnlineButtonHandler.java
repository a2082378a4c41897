package unnamed;

/**
 * Leaves the main menu panel for the parent menu's Join Game flow.
 */
class PlayOnlineButtonHandler implements ActionEventListener
{
    final MainMenuPanel owner;

    PlayOnlineButtonHandler( MainMenuPanel owner) {
        this.owner = owner;
    }

    /**
     * On a click, hides the owner panel and then clicks the Join Game button of the parent menu,
     * if there is one.
     */
    public void handle( ActionInfo actionInfo) {
        if( actionInfo.getAction() == UiEventType.BUTTON_CLICKED)  {
            // The panel is hidden first, so the Join Game handlers run with it already hidden.
            this.owner.setVisible( false);

            if( this.owner.menuHost.joinGameButton != null)
            {
                // Deactivates the button before firing click and focus so that it re-runs its
                // handlers from a clean state.
                this.owner.menuHost.joinGameButton.setPressed( false);
                this.owner.menuHost.joinGameButton.fireButtonClicked();
                this.owner.menuHost.joinGameButton.onFocusGained();
            }
        }
    }
}
