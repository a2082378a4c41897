/*
 * Handles the auto-select button of a team selection panel: a click picks a team and passes it to
 * the panel's handler tagged AUTO_SELECT, while mouse-over moves focus to the button.
 */
package unnamed;

class AutoSelectListener implements ActionEventListener {

    final TeamSelectPanel owner;

    AutoSelectListener(TeamSelectPanel panel) {
        this.owner = panel;
    }

    @Override
    public void handle(ActionInfo event) {
        if (event.getAction() == UiEventType.BUTTON_CLICKED) {
            Team team = owner.pickTeam();
            owner.handler.accept(TeamChoice.AUTO_SELECT, team);
        } else if (event.getAction() == UiEventType.MOUSE_OVER) {
            owner.autoButton.requestFocus();
        }
    }

}
