package unnamed;

/**
 * Server command that starts a tournament: the players now on a team become its roster. The
 * counterpart of StopTournamentCommand; players may also call a vote on it.
 */
public class StartTournamentCommand extends ServerCommand {
    public StartTournamentCommand(Game game) {
        super("startTournament", game);
        setPermission(PlayerType.VOTE);
    }

    /**
     * Only checks and reports; the tournament starts in perform(). Returns false while one is
     * already running.
     */
    protected boolean handle(ColorOption t, CommandUser origin, CommandContext ctx, String[] param) {
        if (game.getServer().getDataHandler().isTournamentActive()) {
            // The fallback colour name goes before the text so the message shows in that colour.
            t.setOption(t.getFallbackColorName() + "There is already a tournament in progress.", false);
            return false;
        }
        return true;
    }

    protected void perform() {
        game.getServer().getDataHandler().startTournament();
    }

    @Override
    public String getDefaultValue() {
        // The command takes no value, so its default is empty.
        return "";
    }

    @Override
    public String getCurrentValue() {
        // Also empty, as there is no value to report.
        return "";
    }
}
