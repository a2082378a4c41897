/*
 * A Runnable that, when run, calls initGlContext on its play-test session.
 */
package unnamed;

class TargetRunnable implements Runnable {
    final PlayTestSession target;

    TargetRunnable(PlayTestSession session) {
        target = session;
    }

    public void run() {
        target.initGlContext();
    }
}
