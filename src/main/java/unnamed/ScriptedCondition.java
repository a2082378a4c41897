/*
 * Chat-style condition sent over the network as a player slot index, a strict flag and an
 * expression string. It is enabled only when the superclass allows it and, if a player is
 * selected, that player's id equals the index. An administrator's ">" prefix is stripped and
 * clears both the index and the strict flag. differsFromSelected rejects a target only when strict
 * mode is on and the teams differ. Execution forwards the three values only in windowed mode.
 */
package unnamed;

public class ScriptedCondition extends ComponentBase {
   private int index;
   private boolean strictMatch;
   private String expression;

   public ScriptedCondition(Game game) {
      super(game);
   }

   public ScriptedCondition(Game game, int index, boolean wholeWord, String replacement) {
      this(game);
      this.index = index;
      this.strictMatch = wholeWord;
      this.expression = replacement;
   }

   @Override
   public boolean isEnabled() {
      boolean playerOk = super.isEnabled();
      if (this.getSelected() != null) {
         playerOk &= this.getSelected().getPlayerId() == this.index;
      }

      // A '>' prefix from an administrator clears the index and the strict flag
      if (this.expression.startsWith(">") && this.getOwner().getInputHandler().getVoteSession(this.getSelected()).getGroup().equals(PlayerType.ADMINISTRATOR)) {
         this.index = -1;
         this.expression = this.expression.substring(1);
         this.strictMatch = false;
      }

      return playerOk;
   }

   @Override
   public boolean differsFromSelected(CommandContext v) {
      Team action = this.getColors().getPlayerSlot(this.index).getPlayer().getTeam();
      Team main = v.getPlayerEntity().getPlayer().getTeam();
      // Equivalent to !strictMatch || the teams are equal. With strict mode off, every target
      // passes.
      boolean result = !(this.strictMatch && !action.equals(main));
      return result;
   }

   @Override
   public void execute() {
      if (this.getOwner().isWindowed()) {
         this.getColors().onServerMessage(this.index, this.strictMatch, this.expression);
      }

   }

   public void read(BitInputStream stream) {
      // Field order must match write: offset-coded index, flag, then string.
      this.index = WireCodecs.readOffset(stream);
      this.strictMatch = stream.readBoolean();
      this.expression = stream.readString();
   }

   public void write(BitOutputStream stream) {
      WireCodecs.writeOffset(stream, this.index);
      stream.writeBoolean(this.strictMatch);
      stream.writeString(this.expression);
   }
}
