/*
 * Runs the owner's server settings task and logs any Throwable from it instead of letting it
 * escape.
 */
package unnamed;

class LoggingRunnable implements Runnable {
  final GameHost owner;

  LoggingRunnable(GameHost owner) {
    this.owner = owner;
  }

  public void run() {
    try {
      owner.serverSettings.run();
    }
    catch (Throwable t) {
      GameHost.LOG.error(t, t);
    }
  }
}
