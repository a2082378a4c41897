/*
 * Adds a server entry when triggered: a new Settings gets the frame's next server id as its port,
 * is appended to the frame's list, the list view is refilled from that list and the entry is
 * selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemListener implements ActionListener {
    final ServerConfiguratorFrame panel;

    AddItemListener(ServerConfiguratorFrame panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        int defaultJ = panel.nextServerId();
        Settings settings = new Settings(panel.configProvider);
        settings.setPort(defaultJ);
        panel.servers.add(settings);
        panel.serverList.setListData(panel.servers.toArray(new Settings[panel.servers.size()]));
        panel.select(settings);
    }
}
