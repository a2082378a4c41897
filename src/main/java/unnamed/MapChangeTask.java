/*
 * A cancel action for a pending connection. It hides the connect dialog and closes the connection
 * if work is pending, stops the music if the game still holds the expected server info, and stops
 * the server when the connection targets the expected address. It then resets the client's
 * connection on every call.
 */
package unnamed;

class MapChangeTask implements DialogCancelListener {
   final ServerList client;
   private final GameServerInfo expected;

   MapChangeTask(ServerList client, GameServerInfo expected) {
      this.client = client;
      this.expected = expected;
   }

   public void tick() {
      if(this.client.connection != null && this.client.connection.hasPendingWork()) {
         this.client.connectDialog.setVisible(false);
         this.client.connection.close();
      }

      GameServerInfo current = this.client.getGame().getServerState().getState();
      // Reference comparison: music stops only if the game still holds this same GameServerInfo
      // instance, not an equal copy.
      if(this.expected == current) {
         this.client.changeMusic((String)null);
      }

      if(this.client.connection != null && this.expected != null && this.client.connection.isCurrentServer(this.expected.getIp())) {
         this.client.connection.stopServer();
      }

      // Runs last, after the checks above have read client.connection.
      this.client.resetConnection();
   }
}
