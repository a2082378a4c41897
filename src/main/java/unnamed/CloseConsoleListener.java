package unnamed;

/**
 * Closes the console when its (hidden) close button is pressed, as Escape does.
 */
class CloseConsoleListener implements ActionEventListener {
    final ConsoleWindow owner;

    CloseConsoleListener(ConsoleWindow owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo event) {
        // Only a button click closes the console; other action types leave it open.
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.setOpen(false);
        }
    }
}
