package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ClientHost extends AbstractAction {
    private Host target;
    final Dialogs owner;

    public ClientHost(Dialogs dialogs, Host host) {
        super(host.getName());
        owner = dialogs;
        target = host;
    }

    /**
     * Switches editors only while the current one is enabled. The follow-up runs on the GL canvas.
     */
    public void actionPerformed(ActionEvent e) {
        if (owner.getCurrentEditor().isEnabled()) {
            owner.setCurrentEditor(target);
            owner.getGlCanvas().post(new ClientUpdateTask(this));
        }
    }
}
