package unnamed;

/**
 * Server command that changes the server's map to one of the maps it allows (see
 * MapChoiceOption); players may also call a vote on it.
 */
public class ServerVoteCommand extends ServerCommand {
    private MapChoiceOption mapOption;
    private String mapName;

    public ServerVoteCommand(Game game) {
        super("changeMap", game);
        mapOption = new MapChoiceOption(game);
        setOptions(new OptionItem[] { mapOption });
        // Players with the VOTE permission may run this command.
        setPermission(PlayerType.VOTE);
    }

    /**
     * The map argument was already checked against the allowed maps; this keeps it for perform().
     */
    protected boolean handle(ColorOption t, CommandUser origin, CommandContext ctx, String[] param) {
        // Stored here because perform runs later and reads only this field.
        mapName = (String) mapOption.getValue();
        return true;
    }

    protected void perform() {
        game.getServer().getDataHandler().changeMap(mapName);
    }

    @Override
    public String getDefaultValue() {
        // Null: the command has no default or current value to show.
        return null;
    }

    @Override
    public String getCurrentValue() {
        return null;
    }
}
