/*
 * Removes every server entry currently selected in the configurator's list, one at a time through
 * the frame's removeSettings.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteServerAction implements ActionListener {
    final ServerConfiguratorFrame owner;

    DeleteServerAction(ServerConfiguratorFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Iterates a snapshot array of the selection, so removing entries from the list during the
        // loop does not shift the remaining items; an empty selection does nothing.
        Object[] selected = owner.serverList.getSelectedValues();

        for (int i = 0; i < selected.length; i++) {
            Settings settings = (Settings) selected[i];

            owner.removeSettings(settings);
        }
    }
}
