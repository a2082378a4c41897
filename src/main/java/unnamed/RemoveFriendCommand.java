/*
 * Console command that removes the friend chosen in its single friend-nickname option from the
 * session's friend list. It reports no current or default value.
 */
package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

public class RemoveFriendCommand extends Command {
   private static final Logger LOG = Logger.getLogger(RemoveFriendCommand.class);
   private FriendNicknameChooser friendSelector;
   private Game game;

   public RemoveFriendCommand(Game game) {
      super("removeFriend");
      this.game = game;
      this.friendSelector = new FriendNicknameChooser(game);
      this.setOptions(new OptionItem[]{this.friendSelector});
   }

   @Override
   protected void execute(ColorOption sender, String... directParams) {
      // Expects a friend to be selected. The selection is cast to EditableState.
      try {
         this.game.getSession().getFriendHandler().removeFriend(((EditableState)this.friendSelector.getValue()).getInfo());
      } catch (IOException e) {
         // A failed removal is only logged; the command itself does not report a failure.
         LOG.error(e, e);
      }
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
