/*
 * Flushes the dispatcher's pending work about every 50 ms until its closed flag is set.
 */
package unnamed;

class UpdateLoop implements Runnable
{
    private final MessageDispatcher owner;
    
    UpdateLoop(MessageDispatcher d)
    {
        this.owner = d;
    }

    public void run()
    {
        while(!owner.closed)
        {
            owner.flushPending();
            
            ThreadFactory.sleep(50);
        }
    }
}
