/*
 * A tray handler for when no tray is available: it reports no support, creates no icon (returns
 * null) and removes nothing.
 */
package unnamed;

import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

public class NullTrayIcon implements TrayHandler {

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public Object createTrayIcon(Image image, String tipText, PopupMenu popup, ActionListener onDefaultAction) {
		return null;
	}

	@Override
	public void removeTrayIcon(Object trayIcon) {
	}
}
