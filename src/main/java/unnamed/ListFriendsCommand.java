/*
 * Implements the listFriends command. When a connection with chat exists, it sorts the friend list
 * and sends one colored line per friend, marked playing, online or offline, back through the
 * source. Otherwise it sends a not-logged-in message. Both its default and current values are
 * null.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public class ListFriendsCommand extends Command {
    private Game game;

    public ListFriendsCommand(Game game) {
        super("listFriends");
        this.game = game;
    }

    @Override
    protected void execute(ColorOption source, String... args) {
        MainMenu s = this.game.getUiManager().getConnection();
        if (s != null && s.getChat() != null) {
            List<EditableState> friends = this.game.getSession().getFriendHandler().getFriendList();
            Collections.sort(friends, FriendsPanel.entryComparator);
            StringBuilder out = new StringBuilder();
            out.append(MarkupParser.colorTag(RgbaColor.WHITE) + "You have " + friends.size() + " friends:\n");

            // One builder is reused for every friend and cleared at the start of each pass.
            StringBuilder refresh = new StringBuilder();

            for (EditableState entry : friends) {
                refresh.setLength(0);
                refresh.append(ServiceLocator.getSettings().resolveName(entry.getName()));
                // A friend counts as playing only when its layer reports a game server address.
                // Otherwise a non-null state means online, and the rest are offline.
                HostAddress address = entry.getLayer() != null ? entry.getLayer().getGameServerIp() : null;
                if (address != null) {
                    GameServerInfo s2 = this.game.getSession().getServerListHandler().requestServerInfo(address, null);
                    refresh.insert(0, MarkupParser.colorTag(RgbaColor.GREEN) + "(playing)" + MarkupParser.colorTag(RgbaColor.WHITE));
                    String serverName;
                    // When no server info comes back, the resolved address text is used as the
                    // server name.
                    if (s2 == null) {
                        serverName = ServiceLocator.getSettings().resolve(address.toString());
                    } else {
                        serverName = s2.getServerName();
                        // A null server name becomes empty before it is resolved.
                        if (serverName == null) {
                            serverName = "";
                        }
                        serverName = ServiceLocator.getSettings().resolve(serverName);
                    }
                    refresh.append(" is in game &").append(serverName).append("&").append(serverName).append("&.");
                } else if (entry.getState() != null) {
                    refresh.insert(0, MarkupParser.colorTag(RgbaColor.GREEN) + "(online)" + MarkupParser.colorTag(RgbaColor.WHITE));
                } else {
                    refresh.insert(0, MarkupParser.colorTag(RgbaColor.LIGHT_GRAY) + "(offline)" + MarkupParser.colorTag(RgbaColor.WHITE));
                }
                refresh.append("\n");
                out.append(refresh);
            }
            source.setOption(out.toString(), true);

        } else {
            source.setOption(source.getFallbackColorName() + "You must be logged in to list your friends.", false);
        }
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public String getCurrentValue() {
        return null;
    }
}
