/*
 * On a button click only, hides the owning dialog and stops the dialog's lifecycle listener. Other
 * event types are ignored.
 */
package unnamed;

class OtherButtonListener implements ActionEventListener {
    final AltitudeFacebookDialog owner;

    OtherButtonListener(AltitudeFacebookDialog owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            owner.setShown(false);
            owner.listener.stop();
        }
    }
}
