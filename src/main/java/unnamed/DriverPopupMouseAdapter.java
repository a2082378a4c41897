/*
 * Shows the given popup menu at the mouse position over the clicked component. Both press and
 * release are checked, since platforms differ in which of the two isPopupTrigger reports.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class DriverPopupMouseAdapter extends MouseAdapter {
  final VideoDriverFrame owner;
  private final JPopupMenu popupMenu;

  DriverPopupMouseAdapter(VideoDriverFrame owner_, JPopupMenu popupMenu_) {
    super();
    owner = owner_;
    popupMenu = popupMenu_;
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    showPopupIfTriggered(e);
  }

  @Override
  public void mouseReleased(final MouseEvent e) {
    showPopupIfTriggered(e);
  }

  private void showPopupIfTriggered(final MouseEvent e) {
    if(e.isPopupTrigger()) {
      popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
