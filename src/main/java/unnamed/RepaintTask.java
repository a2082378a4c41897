/*
 * Invalidates and repaints the owner's frame, then has the owner pack and center it.
 */
package unnamed;

/** Private helper runnable */
class RepaintTask implements Runnable
{
	final VideoDriverFrame owner;
	
    RepaintTask(VideoDriverFrame owner)
    {
        super();
        this.owner = owner;
    }

    public void run()
    {
        owner.frame.invalidate();
        owner.frame.repaint();
        owner.packAndCenter();
    }
}
