package unnamed;

public class CastBallotCommand
extends ServerCommand {
    private CommandUser vote;
    private String[] args;
    private ColorOption sender;
    private CommandContext voter;

    public CastBallotCommand(Game game) {
        super("castBallot", game);
        this.setOptions(new OptionItem[]{new VoteChoiceArgument(game)});
        // Any player, including anonymous ones, may cast a ballot.
        this.setPermission(PlayerType.ANONYMOUS);
    }

    @Override
    protected void perform() {
        VoteManager voteManager = game.getInputHandler();
        // Relies on validate having stored voter, vote, args and sender beforehand.
        // Integer.parseInt throws if the first argument is not a number.
        String string = voteManager.castVote(voter, vote, Integer.parseInt(args[0]));
        sender.setOption(sender.getColorName() + string, true);
        // Clearing the stored state keeps one command from reusing the previous caller's vote. The
        // voter field is not cleared.
        this.vote = null;
        this.args = null;
        this.sender = null;
    }

    @Override
    protected void execute(ColorOption messageSender, String ... stringArray) {
        super.execute(messageSender, stringArray);
    }

    @Override
    protected boolean handle(ColorOption colorOption, CommandUser user, CommandContext commandContext, String[] stringArray) {
        // Rejects the vote when no vote is in progress or when this player has already voted; in
        // both cases the reason is sent back to the caller.
        if (!game.getInputHandler().isVoteActive()) {
            colorOption.setOption(colorOption.getFallbackColorName() + "You cannot cast a vote, there is no vote in progress.", false);
            return false;
        }
        if (game.getInputHandler().hasVoted(user)) {
            colorOption.setOption(colorOption.getFallbackColorName() + "You have already voted.", false);
            return false;
        }
        voter = commandContext;
        vote = user;
        args = stringArray;
        sender = colorOption;
        return true;
    }

    @Override
    public String getCurrentValue() {
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }
}
