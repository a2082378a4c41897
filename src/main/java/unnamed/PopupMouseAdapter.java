/*
 * Shows a popup menu over a text area when the platform's popup gesture occurs, enabling its copy
 * item only while some text is selected.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

class PopupMouseAdapter extends MouseAdapter {
  final ServerConfiguratorFrame owner;
  private final JMenuItem copyItem;
  private final JTextArea textArea;
  private final JPopupMenu popupMenu;

  PopupMouseAdapter(ServerConfiguratorFrame owner, JMenuItem copyItem, JTextArea textArea, JPopupMenu popupMenu) {

    this.owner = owner;
    this.copyItem = copyItem;
    this.textArea = textArea;
    this.popupMenu = popupMenu;
  }

  /**
   * Both press and release are checked because AWT reports the popup trigger on press on some
   * platforms and on release on others.
   */
  @Override
  public void mousePressed(MouseEvent event) {
    showPopupIfTriggered(event);
  }

  @Override
  public void mouseReleased(MouseEvent event) {
    showPopupIfTriggered(event);
  }

  private void showPopupIfTriggered(MouseEvent event) {
    if (event.isPopupTrigger()) {
      // A null or zero-length selection leaves copy disabled.
      this.copyItem.setEnabled((this.textArea.getSelectedText() != null) && (this.textArea.getSelectedText().length() > 0));
      this.popupMenu.show(event.getComponent(), event.getX(), event.getY());
    }
  }
}
