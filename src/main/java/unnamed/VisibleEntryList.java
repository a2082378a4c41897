/*
 * Builds the player options for the unmute command from the collected players. It drops any player
 * whose id is muted in the client state, and also the local player.
 */
package unnamed;

import java.util.List;
import java.util.UUID;

/**
 * Argument for selecting among visible players.
 */
class VisibleEntryList extends PlayerIdArgument {
  final UnmuteCommand owner;

  VisibleEntryList(UnmuteCommand parameter, Game game) {
    super(game);
    this.owner = parameter;
  }

  @Override
  protected KeyPair[] getOptions() {
    List players = this.collectPlayers();
    int i = 0;

    while(true) {
      if(i < players.size()) {
        UUID userId = ((PlayerRef)((KeyPair)players.get(i)).getKey()).getId();
        Colors flags = this.game.getClientState();
        PlayerSlot localSlot = flags.getCurrentPlayer();
        // The local player is dropped only when a current slot exists.
        if(flags.isUuidMuted(userId) || localSlot != null && localSlot.getPlayer().getProfile().getVaporId().equals(userId)) {
          // The i-- here and the ++i below keep the index on the element that slides into the
          // removed slot.
          players.remove(i--);
        }

        ++i;
        continue;
      }

      return (KeyPair[])players.toArray(new KeyPair[players.size()]);
    }
  }
}
