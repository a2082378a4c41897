/*
 * Handles one team button on the team-select panel: a click reports that team as chosen, and
 * hovering moves focus to its row.
 */
package unnamed;

class TeamChoiceListener implements ActionEventListener {

    final TeamSelectPanel owner;
    private final int team;

    TeamChoiceListener(TeamSelectPanel owner, int team) {
        this.owner = owner;
        this.team = team;
    }

    @Override
    public void handle(ActionInfo e) {

        if (e.getAction() == UiEventType.BUTTON_CLICKED) {
            // team indexes both owner.teams and owner.teamRows, so it must be valid for both
            // arrays.
            owner.handler.accept(TeamChoice.CHOSE_TEAM, owner.teams[team]);
        }
        else if (e.getAction() == UiEventType.MOUSE_OVER) {
            owner.teamRows[team].requestFocus();
        }
    }
}
