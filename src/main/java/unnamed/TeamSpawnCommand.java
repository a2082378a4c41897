/*
 * Spawn command carrying a team and loadout, bit-serialized with team first and then loadout.
 * execute resolves the final team by optional auto-balance, then any tournament assignment,
 * replaces the player's view state with that team, picks a spawn point and sends the resulting
 * SpawnAction back through the command's context. chooseSpawnTeam balances a joining player
 * against everyone else already present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeamSpawnCommand extends ComponentBase {
    private Selection loadout;
    private Team spawnTeam;

    public TeamSpawnCommand(Game game) {
        super(game);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    public TeamSpawnCommand(Game game, Selection selection, Team team) {
        this(game);

        loadout = selection;
        spawnTeam = team;
    }

    /**
     * Starts from the context's team and counts the other players only, because the joining
     * player's own slot is removed.
     */
    public static Team chooseSpawnTeam(Game game, CommandContext context) {
        Team chosen = context.getStateListener();
        List slots = new ArrayList(game.getClientState().getPlayers());

        slots.remove(context.getPlayerEntity());

        int firstBotCount = 0;
        int secondBotCount = 0;
        int firstHumanCount = 0;
        int secondHumanCount = 0;
        List teams = game.getMode().getTeams();
        GameSettings settings = game.getClientState().getStatsTable();

        // with two teams, put the player on the smaller one
        if (settings.isChatEnabled() && teams.size() == 2) {
            Team firstTeam = (Team) teams.get(0);
            Team secondTeam = (Team) teams.get(1);
            int firstCount = 0;
            int secondCount = 0;
            Iterator it = slots.iterator();

            while (it.hasNext()) {
                PlayerSlot slot = (PlayerSlot) it.next();
                Team team = slot.getPlayer().getTeam();
                boolean bot = slot.isBot();

                if (team.equals(firstTeam)) {
                    firstCount += 1;

                    if (bot)
                        firstBotCount += 1;
                    else
                        firstHumanCount += 1;
                } else if (team.equals(secondTeam)) {
                    secondCount += 1;
                    if (bot)
                        secondBotCount +=1 ;
                    else
                        secondHumanCount +=1;
                }
            }

            if (firstCount < secondCount)
                chosen = firstTeam;
            else if (secondCount < firstCount)
                chosen = secondTeam;
        }

        // These totals cover all other slots, whatever their team.
        int botCount = 0;
        int humanCount = 0;
        int nonSpectatorCount = 0;
        Iterator it = slots.iterator();

        while (it.hasNext()) {
            PlayerSlot slot = (PlayerSlot) it.next();

            if (!slot.getPlayer().getTeam().equals(Team.SPECTATOR))
                nonSpectatorCount += 1;

            if (slot.isBot())
                botCount += 1;
            else
                humanCount += 1;
        }

        // With no other humans the player spectates. A full server also sends them to spectate
        // when the human gap is covered by bots: max 8, 8 non-spectators, humans 3 vs 2 and 3 bots
        // gives 1 ≤ 3. Outside the two-team branch the human counts stay 0, so any full server
        // gives spectator.
        if (humanCount == 0)
            chosen = Team.SPECTATOR;
        else if (nonSpectatorCount >= settings.getMaxPlayers() && Math.abs(firstHumanCount - secondHumanCount) <= firstBotCount + secondBotCount)
            chosen = Team.SPECTATOR;

        return chosen;
    }

    @Override
    public void execute() {
        Config config = getOwner().getServer().getDataHandler();
        CommandContext context = getSelected();
        Team team = spawnTeam;
        String message = "";
        // Round time is captured now and passed with the spawn.
        int time = getOwner().getMode().getRoundTime();

        // Only an in-process bot (zero address) is auto-balanced. A player's team is honored.
        if (context.isLagging())
            team = chooseSpawnTeam(getOwner(), context);

        // A tournament overrides any team chosen above, using the player's id; a spectator or null
        // result gets an explanatory message.
        if (config.isTournamentActive()) {
            team = config.getTournamentTeam(context.getPlayer().getVaporId());

            if (Comparisons.equalNullSafe(Team.SPECTATOR, team))
                message = "^WHITE^A tournament is in progress.  You cannot spawn until stopTournament is called.";
        }

        // The muted check only replaces the message; the team resolved above is still applied.
        if (config.getGame().getClientState().getStatsTable().isMuted())
            message = "^WHITE^Spawning is disabled.";

        PlayerSlot slot = context.getPlayerEntity();

        // The slot gets a new view state wrapping its previous player with the resolved team.
        slot.setPlayer(new ViewState(slot.getPlayer(), team));

        TriangleShape spawnPoint;

        // Spectators spawn at the first entry of the level's secondary list; every other team uses
        // the mode's spawn search.
        if (Comparisons.equalNullSafe(Team.SPECTATOR, team))
            spawnPoint = (TriangleShape) getOwner().getWorld().getLevelData().getSecondaryList().get(0);
        else
            spawnPoint = getOwner().getMode().findSpawn(slot);

        context.sendState(new SpawnAction(getOwner(), loadout, team, spawnPoint, message, time));
    }

    /**
     * Must read in the same order write uses: team, then loadout.
     */
    public void read(BitInputStream input) {
        spawnTeam = (Team) Team.TEAM_CODEC.read(input);
        loadout = (Selection) Selection.SERIALIZER.read(input);
    }

    public void write(BitOutputStream output) {
        Team.TEAM_CODEC.write(spawnTeam, output);
        Selection.SERIALIZER.write(loadout, output);
    }
}
