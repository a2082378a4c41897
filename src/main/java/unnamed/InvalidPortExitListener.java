/*
 * Closes the game when the button on the invalid-port dialog is clicked; other events are ignored.
 */
package unnamed;

class InvalidPortExitListener implements ActionEventListener {

    final Game owner;

    InvalidPortExitListener(Game owner) {
        this.owner = owner;
    }

    @Override
    public void handle(ActionInfo e) {

        if (e.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.dispose();
        }
    }
}
