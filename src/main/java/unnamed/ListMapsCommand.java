/*
 * Server command, open to anonymous players, that sends the sender a sorted list of the server's
 * maps. handle only records who asked; perform then builds the list and delivers it.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListMapsCommand extends ServerCommand {
  private ColorOption sender;

  public ListMapsCommand(Game game) {
    super("listMaps", game);
    // The lowest permission, so any player may run the command.
    setPermission(PlayerType.ANONYMOUS);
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
  protected boolean handle(ColorOption sender, CommandUser player, CommandContext context, String[] args) {
    // Kept for perform, which must run after handle or the sender is unset.
    this.sender = sender;
    return true;
  }

  @Override
  protected void perform() {
    StringBuilder message = new StringBuilder(sender.getColorName()).append("Maps available on this server:\n");
    List names = game.getServer().getConfig().getMapList();
    // Collections.sort sorts the list that getMapList returns, in place.
    Collections.sort(names, new NameSort(this));
    Iterator iterator = names.iterator();
    while (iterator.hasNext()) {
      String name = (String) iterator.next();
      // One map per line, each prefixed with a bar and two spaces.
      message.append("|  ").append(name).append("\n");
    }
    // The whole list goes back as a single text message.
    sender.setOption(message.toString(), true);
  }
}
