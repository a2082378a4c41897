/*
 * Orders GameServerInfo entries by one key (friend, ping, name, map or player count), optionally
 * reversed; the static constants are ready-made orderings. Entries with the same IP always compare
 * equal, and a ping tie falls back to IP order.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

public class ServerComparator implements Comparator {
  
  public static final Comparator PING = new ServerComparator();
  public static final Comparator PING_REVERSED = new ServerComparator(ServerSortKey.PING, true);
  public static final Comparator NAME = new ServerComparator(ServerSortKey.NAME, false);
  public static final Comparator NAME_REVERSED = new ServerComparator(ServerSortKey.NAME, true);
  public static final Comparator MAP = new ServerComparator(ServerSortKey.MAP, false);
  public static final Comparator MAP_REVERSED = new ServerComparator(ServerSortKey.MAP, true);
  public static final Comparator PLAYERS = new ServerComparator(ServerSortKey.PLAYERS, false);
  public static final Comparator PLAYERS_REVERSED = new ServerComparator(ServerSortKey.PLAYERS, true);
  
  private ServerSortKey sortKey;
  private boolean reversed = false;
  /**
   * Only read for the FRIEND key; when it is null, every server ranks 0.
   */
  private VaporConnection friendFilter;
  
  public ServerComparator() {
    this(ServerSortKey.PING, false);
  }

  public ServerComparator(ServerSortKey sortKey, boolean reversed) {
    this(sortKey, null, reversed);
  }

  public ServerComparator(ServerSortKey sortKey, VaporConnection friendFilter, boolean reversed) {
    this.sortKey = sortKey;
    this.friendFilter = friendFilter;
    this.reversed = reversed;
  }

  public int compareServers(GameServerInfo obj1, GameServerInfo obj2) {
    GameServerInfo a;
    GameServerInfo b;
    // Reversing swaps the operands, so every key, including the IP fallback, flips direction.
    if (this.reversed) {
      a = obj2;
      b = obj1;
    } else {
      a = obj1;
      b = obj2;
    }

    // entries for the same server always compare as equal
    int dirComp = a.getIp().compareTo(b.getIp());
    // Checked before any key, so two entries for one IP are equal even when their pings or names
    // differ.
    if (dirComp == 0) {
      return 0;
    }

    switch(sortKey) {
      case FRIEND :
        // A server hosting a friend ranks 1 and others rank 0, so friend servers sort after the
        // rest unless reversed; e.g. 0 - 1 = -1 puts the friendless server first.
        return friendRank(a, friendFilter) - friendRank(b, friendFilter);
      case PING :
        // E.g. pings of 40 and 60 give -20, so the lower ping comes first; equal pings break out
        // to the IP comparison.
        int pingComp = a.getPing() - b.getPing();
        if (pingComp != 0) {
          return pingComp;
        }
        break;
      case NAME :
        // The reference check covers two null names; otherwise a null name sorts before any
        // non-null one.
        if (a.getServerName() == b.getServerName()) {
          return 0;
        }
        if (a.getServerName() == null) {
          return -1;
        }
        if (b.getServerName() == null) {
          return 1;
        }
        return a.getServerName().compareTo(b.getServerName());
      case MAP :
        if (a.getMapName() == b.getMapName()) {
          return 0;
        }
        if (a.getMapName() == null) {
          return -1;
        }
        if (b.getMapName() == null) {
          return 1;
        }
        return a.getMapName().compareTo(b.getMapName());
      case PLAYERS :
        return a.getNumberOfPlayers() - b.getNumberOfPlayers(); 
    }

    return dirComp;
  }
  
  /**
   * Returns 1 when any friend in the connection's friend list has a layer whose game server IP
   * equals this server's IP, and 0 otherwise, including when the connection, the friend handler or
   * the list is null.
   */
  public static int friendRank(GameServerInfo server, VaporConnection connection) {
    if (connection != null && connection.getFriendHandler() != null && connection.getFriendHandler().getFriendList() != null) {
      List friendList = connection.getFriendHandler().getFriendList();
      for (int i=0; i<friendList.size(); i++) {
        if (((EditableState) friendList.get(i)).getLayer() != null && ObjectUtil.equal(((EditableState) friendList.get(i)).getLayer().getGameServerIp(), server.getIp())) {
          return 1;
        }
      }
      return 0;
    } else {
      return 0;
    }
  }

  /**
   * Throws ClassCastException unless both arguments are GameServerInfo.
   */
  public int compare(Object o1, Object o2) {
    return compareServers((GameServerInfo) o1, (GameServerInfo) o2);
  }
  
}
