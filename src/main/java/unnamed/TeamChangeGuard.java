/*
 * Handles a team choice. It hides the team selector, and when the stats table is locked, the
 * choice is not spectator and the mode has two teams, it moves a player who would join the larger
 * team to the other one with a chat notice. It then sets the team, and for a just-connected
 * non-spectator it tries a plane change.
 */
package unnamed;

import java.util.List;

class TeamChangeGuard implements PairConsumer {
    final Colors owner;

    TeamChangeGuard(Colors owner) {
        this.owner = owner;
    }

    public void accept(final TeamChoice source, Team value) {
        if (this.owner.teamSelector != null) {
            this.owner.teamSelector.setShowing(false);
        }

        if (this.owner.getStatsTable().isLocked() && !Comparisons.equalNullSafe(value, Team.SPECTATOR)) {
            List teams = this.owner.getGameMode().getTeams();
            if (teams.size() == 2) {
                int teamDiff = 0;
                int i = 0;

                // Counts other human players per team: teamDiff for team 0 and i for team 1. Bots
                // and the current player are left out.
                for (PlayerSlot callback : this.owner.getPlayers()) {
                    if (!this.owner.isCurrentPlayer(callback.getSlotId()) && !callback.isBot()) {
                        int index = teams.indexOf(callback.getPlayer().getTeam());
                        if (index == 0) {
                            ++teamDiff;
                        } else if (index == 1) {
                            ++i;
                        }
                    }
                }

                int index = teams.indexOf(value);
                // Example: with 3 players on team 0 and 2 on team 1, choosing team 0 gives surplus
                // 1 and is denied, while choosing team 1 gives -1 and is allowed. Equal counts
                // allow either team.
                int surplus = index == 0 ? teamDiff - i : i - teamDiff;
                if (surplus > 0) {
                    this.owner.addChatLine("^LIGHT_GRAY^Team change denied: " + MarkupParser.colorTag(value.getHighlightColor()) + value.getLabel() + "^LIGHT_GRAY^ " + "has too many players", false);
                    value = index == 0 ? (Team)teams.get(1) : (Team)teams.get(0);
                }
            }
        }

        this.owner.setTeam(value);
        // This test reads selectedTeam, not the value just set.
        if (this.owner.justConnected && this.owner.selectedTeam != Team.SPECTATOR) {
            this.owner.tryChangePlane();
        }

    }
}
