/*
 * Daemon thread that runs an UpdateLoop over the given dispatcher and does not block JVM exit.
 */
package unnamed;

class DaemonWorker extends Thread
{
    final MessageDispatcher source;

    public DaemonWorker(MessageDispatcher currentDispatcher)
    {
        super(new UpdateLoop(currentDispatcher));
        source = currentDispatcher;
        setDaemon(true);
    }
}
