/*
 * Keeps two sorted sets of server IPs, favorites and bad servers, and answers membership for a
 * given server by its IP. addFavorite also removes the IP from the bad set and markBad also
 * removes it from favorites, so through those two methods an IP is never in both. The bulk setters
 * replace a set wholesale without that cross-check.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

public class MarkedServers {
   public static final BotProvider SERIALIZER = new MarkedServersSerializer();
   private TreeSet favorites = new TreeSet();
   private TreeSet badServers = new TreeSet();

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("favoriteServers = ").append(this.favorites);
      builder.append(", badServers = ").append(this.badServers);
      return builder.toString();
   }

   /**
    * Also clears any bad mark, so a favorited server is no longer treated as bad.
    */
   public void addFavorite(GameServerInfo server) {
      this.favorites.add(server.getIp());
      this.unmarkBad(server);
   }

   public void removeFavorite(GameServerInfo server) {
      this.favorites.remove(server.getIp());
   }

   public boolean isFavorite(GameServerInfo server) {
      return this.favorites.contains(server.getIp());
   }

   /**
    * Replaces the favorites without touching badServers, so unlike addFavorite an IP can end up in
    * both sets.
    */
   public void setFavorites(Collection ips) {
      this.favorites.clear();
      this.favorites.addAll(ips);
   }

   /**
    * Returns the live set, not a copy; changes made by the caller change this object.
    */
   public Set getFavorites() {
      return this.favorites;
   }

   /**
    * Also drops the server from favorites.
    */
   public void markBad(GameServerInfo server) {
      this.favorites.remove(server.getIp());
      this.badServers.add(server.getIp());
   }

   public void unmarkBad(GameServerInfo server) {
      this.badServers.remove(server.getIp());
   }

   public boolean isBad(GameServerInfo server) {
      return this.badServers.contains(server.getIp());
   }

   /**
    * Replaces the bad set without touching favorites.
    */
   public void setBadServers(Collection ips) {
      this.badServers.clear();
      this.badServers.addAll(ips);
   }

   public Set getBadServers() {
      return this.badServers;
   }
}
