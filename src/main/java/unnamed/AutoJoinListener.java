/*
 * Handles a dialog pane choice: only the "Auto-Join" pane starts auto-joining the stored server
 * and target through the server list, and the window is disabled afterwards whichever pane was
 * chosen.
 */
package unnamed;

class AutoJoinListener implements PropertyWriter {
   final ServerList serverList;
   private final GameServerInfo server;
   private final String target;

   AutoJoinListener(ServerList serverList, GameServerInfo server, String target) {
      this.serverList = serverList;
      this.server = server;
      this.target = target;
   }

   public void applyValue(DialogWindow w, Object data, String pane) {
      if (pane.equals("Auto-Join"))
         serverList.startAutoJoin(server, target);
      w.setEnabled(false);
   }
}
