/*
 * Swing action named after a host; it makes that host current in the ErrorLog and posts a
 * ClientUpdateTask to the GL canvas.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ClientHost extends AbstractAction {
    private Host target;
    final ErrorLog owner;

    public ClientHost(ErrorLog dialogs, Host host) {
        super(host.getName());
        owner = dialogs;
        target = host;
    }

    public void actionPerformed(ActionEvent e) {
        // Clicks are ignored while the current editor is disabled.
        if (owner.getCurrentEditor().isEnabled()) {
            owner.setCurrentEditor(target);
            owner.getGlCanvas().postRunnable(new ClientUpdateTask(this));
        }
    }
}
