/*
 * On a button click, hides the owner's window and then notifies its callbacks through onHide; any
 * other action is ignored.
 */
package unnamed;

class WizardCancelListener implements ActionEventListener {
    final MenuScreen owner;

    WizardCancelListener(MenuScreen screen) {
        owner = screen;
    }

    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.window.setVisible(false);
            owner.callbacks.onHide();
        }
    }
}
