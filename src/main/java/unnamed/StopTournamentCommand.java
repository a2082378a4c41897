/*
 * Defines the stopTournament server command, gated by the VOTE permission with a 0.49 cooldown.
 * handle only reports the outcome. With no active tournament it sets a failure message prefixed by
 * the fallback color name and returns false. Otherwise it sets a success message and returns true,
 * and the stop itself happens in perform.
 */
package unnamed;

public class StopTournamentCommand extends ServerCommand {
    public StopTournamentCommand(Game game2) {
        super("stopTournament", game2);
        setPermission(PlayerType.VOTE);
        setCooldown(0.49);
    }

    protected boolean handle(ColorOption t, CommandUser origin, CommandContext ctx, String[] param) {
        if (!game.getServer().getDataHandler().isTournamentActive()) {
            t.setOption(t.getFallbackColorName() + "There is no tournament in progress.", false);
            return false;
        }
        t.setOption("Tournament stopped.", true);
        return true;               
    }

    protected void perform() {
        game.getServer().getDataHandler().stopTournament();
    }

    @Override
    public String getDefaultValue() {
        // Both values are empty strings.
        return "";
    }

    @Override
    public String getCurrentValue() {
        return "";
    }
}
