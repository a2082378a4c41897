/*
 * Implements TrayHandler on java.awt.SystemTray. createTrayIcon builds an icon with a tooltip, a
 * menu and an optional action listener, adds it to the tray and returns it as an Object. It
 * returns null after logging an AWTException. removeTrayIcon casts its argument back to TrayIcon,
 * so it expects an object returned by createTrayIcon.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class SystemTrayHelper implements TrayHandler {
   private static final Logger LOG = Logger.getLogger(SystemTrayHelper.class);

   /**
    * @see TrayHandler#isSupported()
    */
   public boolean isSupported() {
      return SystemTray.isSupported();
   }

   /**
    * @see TrayHandler#createTrayIcon(Image, String, PopupMenu, ActionListener)
    */
   public Object createTrayIcon(Image image, String tooltip, PopupMenu menu, ActionListener listener) {
      try {
         TrayIcon trayIcon = new TrayIcon(image, tooltip, menu);
         if (listener != null) {
            trayIcon.addActionListener(listener);
         }
         SystemTray.getSystemTray().add(trayIcon);

         return trayIcon;
      } catch (AWTException e) {
         LOG.error(e, e);
         return null;
      }
   }

   /**
    * @see TrayHandler#removeTrayIcon(Object)
    */
   public void removeTrayIcon(Object trayIcon) {
      TrayIcon icon = (TrayIcon) trayIcon;
      SystemTray.getSystemTray().remove(icon);
   }
}
