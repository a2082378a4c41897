/*
 * The "kick" server command with a single player argument. handle checks the request and, if it
 * passes, records the target and sender in fields; perform then bans that target with a reason
 * based on the sender's group. handle must run before perform, because perform reads both fields.
 * buildMessage runs the same checks to build a one-line status with the target's nickname.
 */
package unnamed;

public class KickCommand extends ServerCommand {
   private CommandContext target;
   PlayerIdArgument playerArg;
   private CommandUser sender;

   public KickCommand(Game game) {
      super("kick", game);
      this.playerArg=new PlayerIdArgument(game);
      this.setOptions(new OptionItem[] { playerArg });
      // Usable from the VOTE permission level, with a 0.65 cooldown between uses.
      this.setPermission(PlayerType.VOTE);
      this.setCooldown(0.65d);
   }

   @Override protected boolean handle(ColorOption t, CommandUser sender, CommandContext context, String[] args) {
      // Finds the connected client by the id of the player named in the argument; null if none
      // matches.
      target=game.getServer().getDataHandler().findClientByUuid(((PlayerRef)playerArg.getValue()).getId());

      if (target == null) {
         t.setOption(t.getFallbackColorName() + "Failed to find player with PlayerID " + playerArg, false);
         return false;
      }
      // Targets in the ADMINISTRATOR group are refused.
      if (game.getInputHandler().getVoteSession(target).getGroup() == PlayerType.ADMINISTRATOR) {
         t.setOption(t.getFallbackColorName() + "Administrators cannot be kicked.", false);
         return false;
      }
      // A sender whose context is not controller-ready may not kick a target that is.
      if (context != null && !context.isControllerReady()) {
         if (target.isControllerReady()) {
            t.setOption(t.getFallbackColorName() + "Demo users cannot kick players who own the game.", false);
            return false;
         }
      }
      if (target.equals(context)) {
         t.setOption(t.getFallbackColorName() + "You cannot kick yourself.", false);
         return false;
      }
      // The sender is stored only after every check passes.
      this.sender=sender;
      return true;
   }

   @Override protected void perform() {
      // The reason defaults to an admin kick and becomes a vote kick when the sender's group is
      // VOTE.
      StringBuilder buf=new StringBuilder("Kicked by server admin.");
      if (sender.getGroup() == PlayerType.VOTE) {
         buf.setLength(0); buf.append("Kicked by vote.");
      }
      // Bans the client for a fixed 120000 with the chosen reason and both flags set.
      game.getServer().getDataHandler().banClient(target, buf.toString(), 120000L, true, true);
   }

   @Override public String getDefaultValue() {
      return null;
   }

   @Override public String getCurrentValue() {
      return null;
   }

   @Override public StringIntegerLists buildMessage(CommandUser sender, CommandContext context, String... args) {
      // Runs the checks only for their side effect of setting target; EmptyStatusListener takes
      // the result messages.
      canRun(new EmptyStatusListener(this), sender, context, args);

      StringIntegerLists status=new StringIntegerLists();
      // Relies on target having been set by handle() during canRun; if no target was resolved
      // only the command name is shown.
      status.add(this.getName() + (target == null ? "" : " " + target.getPlayer().getNickName()), Colors.accentColor.toArgb());
      return status;
   }
}
