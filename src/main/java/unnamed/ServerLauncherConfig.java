/*
 * A mutable holder for a name, a port and a list of entries, starting with an empty name, port
 * 27275 and an empty list. The getter returns the stored list itself, and the setters keep
 * references exactly as given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ServerLauncherConfig {
   String name = "";
   int port = 27275;
   List entries = new ArrayList();

   public List getEntries() {
      return this.entries;
   }

   public void setEntries(List entries) {
      this.entries = entries;
   }

   public int getPort() {
      return this.port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }
}
