/*
 * Reopens a recent file when its menu item fires, by finding the item's position among the menu's
 * components and recording the file at the same position in the files list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class RecentFilesListener implements ActionListener {
    final RecentFilesMenu recentMenu;

    RecentFilesListener(final RecentFilesMenu recentMenu) {
        super();
        this.recentMenu = recentMenu;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        final Object source = actionEvent.getSource();
        // This relies on the menu components and the files list sharing the same order; a source
        // that matches no item does nothing.
        for (int i = 0; i < recentMenu.menu.getMenuComponentCount(); ++i) {
            if (source.equals(recentMenu.menu.getMenuComponent(i))) {
                recentMenu.recordFile((File) recentMenu.files.get(i));
                break;
            }
        }
    }
}
