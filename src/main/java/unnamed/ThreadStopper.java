package unnamed;

/**
 * Task that stops a Thread.
 */
class ThreadStopper implements Runnable
{
    /**
     * Creates a new ThreadStopper.
     * @param owner The owning dialog.
     * @param thread The thread to stop.
     */
    ThreadStopper(ExportMapDialog owner, Thread thread)
    {
        this.owner = owner;
        this.thread = thread;
    }

    final ExportMapDialog owner;
    
    /**
     * The thread to stop.
     */
    private final Thread thread;

    /**
     * Thread.stop is deprecated and stops the thread at an arbitrary point, without giving it a
     * chance to clean up.
     */
    @SuppressWarnings("deprecation")
    public void run()
    {
        thread.stop();
    }
}
