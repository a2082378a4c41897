/*
 * Defines a command named blockUser with a single player option. When it runs, it marks the chosen
 * player as blocked through the session's friend handler and writes a confirmation line through
 * the ColorOption. The constructor registers the option, so execute can read the value that was
 * chosen.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import org.apache.log4j.Logger;

public class BlockUserCommand extends Command {
  private static final Logger log = Logger.getLogger(BlockUserCommand.class);
  
  private PlayerVaporIdOption userArgument;
  private Game game;
  
  public BlockUserCommand(Game game) {
    super("blockUser");
    this.game = game;
    userArgument = new PlayerVaporIdOption(game);
    setOptions(new OptionItem[] { userArgument });
  }

  @Override
  protected void execute(ColorOption option, String...parms) {
    // The option value is cast to NamedId, and its uuid is the key for both the player-map lookup
    // and the block call.
    UUID key = ((NamedId) userArgument.getValue()).uuid;
    // The name comes from the world map before blocking. No message is sent when setBlocked
    // fails; the exception is only logged.
    EditableState user = (EditableState) game.getSession().getFriendHandler().getPlayerMap().get(key);
    try {
      game.getSession().getFriendHandler().setBlocked(key, true);
    } catch (IOException ex) {
      log.error(ex, ex);
      return;
    }
    option.setOption(option.getColorName() + "User " + key + " (" + user.getName() + ") blocked.", true);
  }

  @Override
  public String getCurrentValue() {
    // The command keeps no value of its own, so this getter and getDefaultValue both return null.
    return null;
  }

  @Override
  public String getDefaultValue() {
    return null;
  }

}
