/*
 * Runs in the background to download the requested map and then start the server with it. Any
 * exception is logged and stored in creationError for the host.
 */
package unnamed;

class ServerTask implements Runnable {
   final GameHost server;
   private final Settings request;

   ServerTask(GameHost server, Settings request) {
      this.server = server;
      this.request = request;
   }

   public void run() {
      try {
         server.downloadMap(request);
         server.serverSettings.start(server.hostOptions.getServerAddress(), request);
      } catch (Exception e) {
         GameHost.LOG.error("Background server exception", e);
         server.creationError = e;
      }

   }
}
