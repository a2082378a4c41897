/*
 * When run, replaces the owner's pendingResource with a fresh default lookup from Game.
 */
package unnamed;

class StatusRefresher implements Runnable {
  final ErrorLog owner;

  StatusRefresher(ErrorLog statusBar) {
    super();
    this.owner = statusBar;
  }

  public void run() {
    owner.pendingResource = Game.createDefaultLookup();
  }
}
