/*
 * Abstracts tray icons: createTrayIcon returns an opaque handle that removeTrayIcon later takes
 * back.
 */
package unnamed;

import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.ActionListener;

public interface TrayHandler {

	public boolean isSupported();

	public Object createTrayIcon(Image image, String tooltip, PopupMenu popup, ActionListener listener);
	
	public void removeTrayIcon(Object handle);

}
