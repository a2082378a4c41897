package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddItemListener implements ActionListener {
    final SettingsListPanel panel;

    AddItemListener(SettingsListPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The new entry starts at the panel's next value. The list is then rebuilt and the new
        // entry selected.
        int defaultJ = panel.nextValue();
        Settings settings = new Settings(panel.context);
        settings.setValue(defaultJ);
        panel.items.add(settings);
        panel.itemList.setListData(panel.items.toArray(new Settings[panel.items.size()]));
        panel.select(settings);
    }
}
