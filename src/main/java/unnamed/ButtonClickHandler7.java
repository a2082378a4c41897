package unnamed;

class ButtonClickHandler7 implements ActionEventListener
{
    final MainMenuPanel owner;

    ButtonClickHandler7( MainMenuPanel owner) {
        this.owner = owner;
    }

    /**
     * On a click, hides the owner panel and then clicks the selected button of the parent panel
     * again, if there is one.
     */
    public void handle( ActionInfo actionInfo) {
        if( actionInfo.getAction() == UiEventType.BUTTON_CLICKED)  {
            this.owner.setVisible( false);

            if( this.owner.owner.getPanel().getSelectedButton() != null)
            {
                // Deactivates the button before firing click and focus so that it re-runs its
                // handlers from a clean state.
                this.owner.owner.getPanel().getSelectedButton().setActive( false);
                this.owner.owner.getPanel().getSelectedButton().fireButtonClicked();
                this.owner.owner.getPanel().getSelectedButton().fireFocusGained();
            }
        }
    }
}
