/*
 * Implements the "unblockUser" command. It reads the user from a player option, clears the block
 * through the session's FriendHandler and reports the result through the color option's setOption.
 * The player's profile is looked up before the call, and its name is used in the message.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

import org.apache.log4j.Logger;

public class UnblockUserCommand extends Command {

    /**
     * Logs under StatusListener's category, not this class's.
     */
    private static final Logger LOG = Logger.getLogger(StatusListener.class);

    private PlayerVaporIdOption userOption;
    private Game game;

    public UnblockUserCommand(Game game) {
        super("unblockUser");
        this.game = game;
        this.userOption = new PlayerVaporIdOption(game);
        setOptions(new OptionItem[] { userOption });
    }

    @Override
    protected void execute(ColorOption option, String... args) {
        NamedId namedId = (NamedId) userOption.getValue();
        UUID userId = namedId.uuid;

        FriendHandler userCache = game.getSession().getFriendHandler();
        EditableState profile = (EditableState) userCache.getPlayerMap().get(userId);
        try {
        	game.getSession().getFriendHandler().setBlocked(userId, false);
        } catch (IOException ex) {
            LOG.error(ex, ex);
            // Returning here skips the confirmation message, so a failed unblock shows nothing to
            // the user.
            return;
        }

        String colorName = option.getColorName();
        // The color name is prepended to the message text.
        String msg = colorName + "User " + userId +
                " (" + profile.getName() + ") unblocked.";
        option.setOption(msg, true);
    }

    @Override
    public String getCurrentValue() {
        // The command keeps no value of its own, so both getters return null.
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

}
