package unnamed;

/**
 * Adapts a ThreadedAction to Runnable so it can run on a thread.
 */
class DelegatingRunnable implements Runnable {
    final ThreadedAction target;

    DelegatingRunnable(final ThreadedAction t) {
        this.target = t;
    }

    public void run() {
        this.target.execute();
    }
}
