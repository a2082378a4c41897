package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * ChoiceParameter for commands that take a player id argument.
 */
public class PlayerIdArgument extends ChoiceParameter {
    protected Game game;

    public PlayerIdArgument(Game game) {
        super("PlayerID", "Enter the playerID from list players", null, null);
        this.game = game;
    }

    @Override
    protected KeyPair[] getOptions() {
        List players = collectPlayers();
        return (KeyPair[]) players.toArray(new KeyPair[players.size()]);
    }

    /**
     * Lists the players other than empty slots, as KeyPairs from a PlayerRef to the player's name.
     * The server reads its client list and the client reads the lobby slots.
     */
    protected List collectPlayers() {

        List players = new ArrayList();

        if (game.isServer()) { // on server
            for (Iterator it = game.getServer().getDataHandler().getClientList().iterator(); it.hasNext(); ) {
                CommandContext entry = (CommandContext) it.next();
                UUID playerId = entry.getPlayer().getVaporId();
                // Entries with the empty-slot UUID are skipped.
                if (playerId.equals(PlayerSlot.EMPTY_ID)) {
                }
                else {
                int slotId = entry.getPlayerId();
                String name = entry.getPlayer().getNickName();
                PlayerRef player = new PlayerRef(slotId, playerId, name);
                players.add(new KeyPair(player, name));
                }
            }
            return players;
        }
        else { // on client
            for (PlayerSlot playerSlot : game.getClientState().getPlayers()) {
                UUID playerId = playerSlot.getPlayer().getProfile().getVaporId();
                if (playerId.equals(PlayerSlot.EMPTY_ID)) {
                    continue;
                }
                int slotId = playerSlot.getSlotId();
                String name = playerSlot.getPlayer().getProfile().getNickName();
                PlayerRef player = new PlayerRef(slotId, playerId, name);
                players.add(new KeyPair(player, name));
            }
        }
        return players;
    }
}
