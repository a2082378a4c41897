/*
 * Reacts to a newly chosen port. While a session is ready, the port cannot change in place, so a
 * two-choice dialog explains it can apply now by disconnecting or at the next login; otherwise the
 * port goes straight to the client.
 */
package unnamed;

import java.io.IOException;

class PortChangeListener implements IntCallback
{
    final Game owner;

    PortChangeListener(Game owner)
    {
        this.owner = owner;
    }

    public void onValue(int port)
    {
        // Checked in order, so a missing session or inner session counts as not logged in.
        if (owner.session != null && owner.session.getSession() != null && owner.session.getSession().isReady())
        {
            String message = "In order to change ports you must log off.\n";
            message += "Press 'Disconnect and Change Port Now' to end your current session and change to port "
                    + port + ".\n";
            message += "Press 'Change Port Later' to continue playing on the current port.\n";
            message += "Port " + port
                    + " will be used next time you log in.";
            String title = "Port Setting Changed";
            String[] labels =
                    { "Disonnect and Change Port Now", "Change Port Later" };
            // Shortcuts pair with labels by index: D for the first choice, L for the second.
            Character[] shortcuts = { 'D', 'L' };
            CommandListener confirmListener = new CommandListener(this, labels);
            DialogWindow confirm =
                    new DialogWindow(null, message, title, DialogType.YES_NO_CANCEL,
                            confirmListener, labels, shortcuts, null);
            confirm.setVisible(true);
            confirm.setHeight(21474838);
            confirm.setEnabled(true);
        }
        else
        {
            try
            {
                if (false) throw new IOException(); // the call below throws it undeclared
                // not logged in, so the port can be switched right away
                owner.client.setPort(port);
            }
            catch (IOException e)
            {
                // An IOException from setPort is logged and not rethrown.
                Game.LOGGER.error(e, e);
            }
        }

    }

}
