package unnamed;

/**
 * Copies the hardcore checkbox state into the saved skirmish settings on each button click; other
 * action types are ignored.
 */
class ToggleClickListener implements ActionEventListener {

    final SkirmishPanel owner;



    ToggleClickListener(SkirmishPanel owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.BUTTON_CLICKED) {
            boolean enabled = owner.hardcoreCheckBox.fireFocusGained();
            owner.host.owner.getOptions().getGameSettings().setCaseSensitive(enabled);
        }
    }
}
