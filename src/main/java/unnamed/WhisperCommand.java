/*
 * A chat command that whispers a message to one friend chosen by nickname. execute takes the
 * chooser's selected entry, resolves display text through the settings service and looks up
 * matching friends. It then either reports an ambiguous nickname, no match, disabled chat or an
 * offline friend through the output, or sends the message through the session's friend handler.
 * findFriends prefers exact case-insensitive matches over prefix matches.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WhisperCommand extends Command {

    private static final Logger LOG = Logger.getLogger(WhisperCommand.class);

    private Game client;
    private FriendNicknameChooser nicknameField;
    private MessageArgument messageField;

    public WhisperCommand(Game client, String name) {
        super(name);
        this.client = client;
        this.nicknameField = new FriendNicknameChooser(this.client);
        this.messageField = new MessageArgument();
        // The command takes two arguments: the nickname, then the message.
        this.setOptions(this.nicknameField, this.messageField);
        this.setFlag(true);
    }

    @Override
    protected void execute(ColorOption output, String... strings) {
        // Assumes the chooser always holds an EditableState; null would throw here.
        EditableState selected = (EditableState) this.nicknameField.getValue();
        String nickname = selected.getInfo().getNickName();
        String nicknameText = ServiceLocator.getSettings().resolveName(nickname);
        String message = ServiceLocator.getSettings().resolveName(this.messageField.getMessage());
        // The lookup uses the raw nickname; only text shown to the user goes through resolveName.
        List friends = this.findFriends(nickname);
        // With two or more matches, each matching nickname is listed and nothing is sent.
        if (friends.size() >= 2) {
            StringBuilder builder = new StringBuilder(100);
            builder.append(MarkupParser.colorTag(RgbaColor.RED)
                    + "Nickname `");
            builder.append(nicknameText).append("\' is ambiguous. ");
            builder.append(friends.size());
            builder.append(" of your friends are using the same nickname.\n");

            for (EditableState friend : (List<EditableState>) friends) {
                builder.append(ServiceLocator.getSettings().resolveName(friend.getInfo().getNickName()));
                builder.append("\n");
            }

            output.setOption(builder.toString(), false);
        } else if (friends.size() == 0) {
            output.setOption(MarkupParser.colorTag(RgbaColor.RED)
                    + "You don\'t have any friends with the nickname `"
                    + nicknameText + "\'.".toString(), false);
        } else if (this.client.getSession() != null
                && !this.client.getSession().getUdpManager().isChatEnabled()) {
            // This is reached only when a session exists and its UDP manager reports chat
            // disabled; with no session, the single-friend branch runs instead.
            output.setOption(MarkupParser.colorTag(RgbaColor.RED)
                    + "You have chat disabled. You cannot whisper your friends."
                    .toString(), false);
        } else {
            final EditableState friend = (EditableState) friends.get(0);
            String friendNickname = ServiceLocator.getSettings().resolveName(friend.getInfo().getNickName());
            // A null state is treated as offline.
            if (friend.getState() == null) {
                output.setOption(Colors.colorPrefix + friendNickname + " is not online", false);
            } else {
                // Without a session nothing is sent and no message is shown; an IOException from
                // sendChat is only logged.
                if (this.client.getSession() != null) {
                    try {
                        this.client.getSession().getFriendHandler().sendChat(friend, message);
                    } catch (IOException e) {
                        LOG.error(e, e);
                    }
                }
            }

        }
    }

    private List findFriends(String nickname) {
        // Lower-cased once for the prefix test.
        String lcName = nickname.toLowerCase();
        List contains = new ArrayList();
        List startsWith = new ArrayList();
        if (this.client.getSession() != null && this.client.getSession().getFriendHandler() != null) {
            // No session, no friend handler, or a session that is not ready each yield an empty
            // list.
            if (!this.client.getSession().isSessionReady()) {
                return contains;
            } else {
                for (EditableState friend : (List<EditableState>) this.client.getSession().getFriendHandler().getFriendList()) {
                    if (friend.getInfo().getNickName().toLowerCase().startsWith(lcName)) {
                        startsWith.add(friend);
                    }

                    if (friend.getInfo().getNickName().equalsIgnoreCase(lcName)) {
                        contains.add(friend);
                    }
                }

                // Exact matches win: with friends Ann and Anna, 'ann' returns only Ann, while 'an'
                // returns both as prefix matches.
                if (contains.size() > 0) {
                    return contains;
                } else {
                    return startsWith;
                }
            }
        } else {
            return contains;
        }
    }

    @Override
    public String getCurrentValue() {
        // Both the current and default values are null for this command.
        return null;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }
}
