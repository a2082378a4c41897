/*
 * Moves the launcher window to the system tray: builds a popup titled with the window's title
 * holding Restore and Exit items, replaces any existing tray icon and hides the window only once a
 * new icon exists. Exceptions are logged, not thrown.
 */
package unnamed;

import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;

class TrayIconSetup implements Runnable {
	
	final ServerLauncher owner;

	TrayIconSetup(ServerLauncher owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			final Image backgroundImage = owner.frame.getIconImage();
			final String appName = owner.frame.getTitle();
			final PopupMenu menu = new PopupMenu(appName);
			ActionRelay restoreAction = new ActionRelay(this);
			MenuItem item = new MenuItem("Restore from tray");
			item.addActionListener(restoreAction);
			menu.add(item);
			item = new MenuItem("Exit");
			item.addActionListener(new TrayExitListener(this));
			menu.add(item);
			// The old icon is removed first so the launcher keeps at most one tray icon.
			if (owner.trayState != null) {
				owner.trayIcon.removeTrayIcon(owner.trayState);
				owner.trayState = null;
			}
			owner.trayState = owner.trayIcon.createTrayIcon(backgroundImage, appName, menu,
					restoreAction);
			// A null result leaves the window visible, since there is no tray icon to restore it
			// from.
			if (owner.trayState != null) {
				owner.frame.setVisible(false);
			}
		} catch (Exception e) {
			ServerLauncher.log.error(e, e);
		}
	}
}
