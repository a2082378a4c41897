/*
 * Prepares the frame list's popup menu on each mouse event by selecting the row under the pointer,
 * or clearing the selection off any row, then rebuilding the menu items.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ListPopupHandler extends PopupHandler {
    final FrameListDialog owner;

    public ListPopupHandler(FrameListDialog owner) {
        super(null, new JPopupMenu());
        this.owner = owner;
    }

    @Override
    public boolean isValidEvent(MouseEvent event) {
        // locationToIndex returns -1 when the list has no row to report for the point.
        int mouseIndex = owner.frameList.locationToIndex(event.getPoint());
        boolean valid = mouseIndex != -1;

        if (valid) {
            owner.frameList.setSelectedIndex(mouseIndex);
        } else {
            owner.frameList.getSelectionModel().clearSelection();
        }

        JPopupMenu menu = getMenu();

        // The menu is rebuilt on every event so the labels and enabled states match the row just
        // hit.
        menu.removeAll();

        JMenuItem insert = new JMenuItem(new NewFrameAction(owner));
        JMenuItem open = new JMenuItem(new OpenFrameAction(owner));
        JMenuItem delete = new JMenuItem(new DeleteAction(owner));
        String frameName = owner.frameList.frameLabel(owner.frameList.getSelectedIndex());
        String editedName = " '" + frameName + "'";

        // Open and Delete carry the frame's label in quotes, e.g. "Delete 'walk'".
        open.setText(open.getText() + editedName);
        delete.setText(delete.getText() + editedName);

        menu.add(insert);
        menu.add(open);
        menu.add(delete);

        // Insert works with or without a row; Delete is enabled only when a row was hit.
        insert.setEnabled(true);
        delete.setEnabled(valid);

        // Always true, so the popup opens even over empty space, offering Insert.
        return true;
    }
}
