package unnamed;

/**
 * Cancel button of the create-server window: hides the window without creating anything.
 */
class CreateServerCancelListener implements ActionEventListener {
    final GameHost owner;

    CreateServerCancelListener(GameHost owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            // Only a button click hides the window; other action types do nothing.
            owner.setVisible(false);
        }
    }
}
