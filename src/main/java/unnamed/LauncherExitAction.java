/*
 * When run, ends the whole JVM with exit status zero.
 */
package unnamed;

class LauncherExitAction implements Runnable {
    final ServerLauncher game;

    LauncherExitAction(ServerLauncher game) {
        this.game = game;
    }

    @Override
    public void run() {
        System.exit(0);
    }
}
