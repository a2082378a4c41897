/*
 * Waits for the play-test game through the owner, then sets its testing flag to false; the finally
 * block clears the flag even when awaitGame throws.
 */
package unnamed;

class RepeatingTask implements Runnable
{
    final PlayTestSession owner;

    RepeatingTask(PlayTestSession playTestSession)
    {
        this.owner = playTestSession;
    }

    public void run()
    {
        try
        {
            this.owner.awaitGame();
        }
        finally
        {
            this.owner.testing = false;
        }
    }
}
