/*
 * Offers the session's known players as choices for a Vapor ID parameter. The choices are rebuilt
 * from the friend handler's player map each time options are requested.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerVaporIdOption extends ChoiceParameter {
    private Game owner;

    public PlayerVaporIdOption(Game inGame) {
        super("Player Vapor ID", "Enter the Vapor ID of the user.", null, null);
        owner = inGame;
    }

    protected KeyPair[] getOptions() {
        List<KeyPair> contactIds = new ArrayList<KeyPair>();
        List<EditableState> contactStates = new ArrayList<EditableState>(owner.getSession().getFriendHandler().getPlayerMap().values());
        for(int i = 0; i < contactStates.size(); i++ ) {
            PlayerInfo contactInfo = contactStates.get(i).getInfo();
            UUID idObject = contactInfo.getVaporId();
            // Each option pairs a NamedId, made of the Vapor ID and the label, with the nickname.
            // The order follows the map's value order, and an empty map gives an empty array.
            contactIds.add(new KeyPair(new NamedId(idObject, contactInfo.getLabel()), contactInfo.getNickName()));
        }
        return contactIds.toArray(new KeyPair[contactIds.size()]);
    }

}
