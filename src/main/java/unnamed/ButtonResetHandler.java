/*
 * Hides the owning plane menu and notifies its callbacks of a cancel when a button click arrives;
 * other event types are ignored.
 */
package unnamed;

class ButtonResetHandler implements ActionEventListener {

    final PlaneActionMenu owner;

    ButtonResetHandler(PlaneActionMenu owner) {
        this.owner = owner;
    }

    @Override
    public void handle(ActionInfo e) {
        if (e.getAction() == UiEventType.BUTTON_CLICKED) {
            this.owner.setVisible(false);
            owner.callbacks.onCancel();
        }
    }
}
