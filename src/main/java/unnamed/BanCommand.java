/*
 * Bans a player by ID for a number of minutes with a reason, for administrators only. handle runs
 * first: it records the issuer's nickname and looks up the target client, refusing when none is
 * found or the target's group is administrator. perform then uses the stored issuer and target, so
 * it depends on an earlier successful handle. buildMessage reruns the check through a no-op
 * listener to offer a completion naming the target found.
 */
package unnamed;

/**
 * A command to ban a player.
 */
public class BanCommand extends ServerCommand {

  private CommandContext target;

  private String issuer;
  PlayerIdArgument playerIdArg;

  IntParameter minutesArg;

  BanReasonArgument reasonArg;

  public BanCommand(Game game) {
    super("ban", game);
    playerIdArg = new PlayerIdArgument(game);
    minutesArg = new IntParameter("Minutes", "");
    reasonArg = new BanReasonArgument();
    setOptions(playerIdArg, minutesArg, reasonArg);
    setPermission(PlayerType.ADMINISTRATOR);
  }

  @Override
  protected boolean handle(ColorOption recipient, CommandUser sender,
      CommandContext issuedContext, String[] args) {
    issuer = issuedContext == null ? "server admin" : issuedContext.getPlayer()
        .getNickName();

    Config config = game.getServer().getDataHandler();
    target = config.findClientById(
        ((PlayerRef) playerIdArg.getValue()).getPlayerId());

    if (target == null) {
      String desc = "Failed to find player with PlayerID " + playerIdArg;
      recipient.setOption(recipient.getFallbackColorName() + desc, false);
      return false;
    }

    if (game.getInputHandler().getVoteSession(target).getGroup() == PlayerType.ADMINISTRATOR) {
      String desc = "Administrators cannot be banned.";
      recipient.setOption(recipient.getFallbackColorName() + desc, false);
      return false;
    }

    return true;
  }

  @Override
  protected void perform() {
    Config config = game.getServer().getDataHandler();

    String reason = "Banned by " + issuer + ". Reason: "
        + reasonArg.getReason();

    int minutes = minutesArg.getValue();
    // Zero, negative or oversized minutes all become the 99999999 cap, so 0 means the longest ban;
    // for example -5 becomes 99999999.
    if (minutes <= 0 || minutes > 99999999) {
      minutes = 99999999;
    }

    // The multiplication is done in long: 99999999 × 60000 is 5999999940000 ms, which would
    // overflow an int.
    config.banClient(target, reason, minutes * 60000L, true, true);
  }

  @Override
  public String getDefaultValue() {
    return null;
  }

  @Override
  public String getCurrentValue() {
    return null;
  }

  @Override
  public StringIntegerLists buildMessage(CommandUser sender,
      CommandContext issuedContext, String... arguments) {
    canRun(new NoOpListener(this), sender, issuedContext, arguments);
    StringIntegerLists completions = new StringIntegerLists();
    StringBuilder completion = new StringBuilder();

    // If the lookup found no player, no completion is offered.
    if (target == null) {
      return completions;
    }
    completion.append(getName()).append(" ").append(target.getPlayer().getNickName());

    completions.add(completion.toString(), Integer.valueOf(0));

    return completions;
  }

}
