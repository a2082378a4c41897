package unnamed;

/**
 * Adapts an ActionTask to Runnable so it can run on a thread.
 */
class DelegatingRunnable implements Runnable {
    final ActionTask target;

    DelegatingRunnable(final ActionTask t) {
        this.target = t;
    }

    public void run() {
        this.target.execute();
    }
}
