package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the play test session when its window is closed.
 */
class WindowCloseListener extends WindowAdapter
{
    /**
     * 
     * @param owner The owner.
     */
    WindowCloseListener(PlayTestSession owner)
    {
        this.owner = owner;
    }

    final PlayTestSession owner;

    @Override
    public void windowClosing(WindowEvent e)
    {
        // The session is only closed while a game context exists; the stop task and the hiding of
        // the window run either way.
        if (owner.gameContext != null)
        {
            owner.gameContext.dispose();
        }
        ThreadFactory.startDaemonThread(new StopTestGameTask(this));
        owner.testFrame.setVisible(false);
    }
}
