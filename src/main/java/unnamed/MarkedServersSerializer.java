/*
 * Converts the marked-server lists (favorites and disliked) to and from named XML attribute lists,
 * encoding each entry with the host-address IP serializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class MarkedServersSerializer implements BotProvider {
    public String getName() {
        return "MarkedServers";
    }

    public MarkedServers createBot(XmlAttributeReader reader) {
        MarkedServers serverList = new MarkedServers();

        List favorites = reader.getList("favorites", HostAddress.IP_SERIALIZER);

        // A list missing from the input leaves that part of the new object at its constructor
        // default instead of overwriting it with null.
        if (favorites != null) {
            serverList.setFavorites(favorites);
        }

        List disliked = reader.getList("disliked", HostAddress.IP_SERIALIZER);

        if (disliked != null) {
            serverList.setBadServers(disliked);
        }

        return serverList;
    }

    public void configure(MarkedServers serverList, ElementWriter writer) {
        // Each collection is copied into a new ArrayList before it is handed to the writer.
        writer.setCollection("favorites", new ArrayList(serverList.getFavorites()), HostAddress.IP_SERIALIZER);
        writer.setCollection("disliked", new ArrayList(serverList.getBadServers()), HostAddress.IP_SERIALIZER);
    }

    /**
     * Untyped entry point that casts and delegates; any non-MarkedServers argument throws
     * ClassCastException.
     */
    public void configure(Object o, ElementWriter writer) {
        configure((MarkedServers) o, writer);
    }
}
