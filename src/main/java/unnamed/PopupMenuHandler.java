/*
 * Shows a popup menu over a text area when the mouse gesture is the platform's popup trigger,
 * first enabling Copy only if text is selected.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

class PopupMenuHandler extends MouseAdapter {
    final ServerLauncher owner;

    private final JMenuItem copyItem;
    private final JTextArea textArea;
    private final JPopupMenu popupMenu;

    PopupMenuHandler(ServerLauncher owner, JMenuItem copyItem, JTextArea textArea, JPopupMenu popupMenu) {
        this.owner = owner;
        this.copyItem = copyItem;
        this.textArea = textArea;
        this.popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Both press and release are checked because platforms differ on which event reports the
        // popup trigger.
        showPopupIfTriggered(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopupIfTriggered(e);
    }

    private void showPopupIfTriggered(MouseEvent e) {
        if (e.isPopupTrigger()) {
            // A null or empty selection disables Copy.
            copyItem.setEnabled(textArea.getSelectedText() != null &&
                    textArea.getSelectedText().length() > 0);
            popupMenu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
