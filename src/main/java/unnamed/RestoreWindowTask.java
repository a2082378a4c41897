/*
 * Ends a play test: closes the test frame, puts the editor frame back at its saved location and
 * size, and reactivates the editor canvas. The finally block shows and focuses the editor frame,
 * and then its canvas, even if a restore step throws.
 */
package unnamed;

class RestoreWindowTask implements Runnable
{
    final PlayTestSession owner;

    RestoreWindowTask(PlayTestSession owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            // hide immediately
            owner.testFrame.setVisible(false);
            owner.testFrame.dispose();

            // return window to previous location
            owner.editorFrame.setLocation(owner.windowLocation);
            owner.editorFrame.setSize(owner.windowSize);

            owner.editor.getCanvas().postRunnable(new InitialPacketSender(this));
            owner.editor.getCanvas().setRepaintEnabled(true);
            owner.editor.getOwner().addCanvas();
        }
        finally
        {
            // display frame again
            owner.editorFrame.setVisible(true);
            owner.editorFrame.requestFocus();
            owner.editor.getCanvas().requestFocus();
        }
    }

    
}
