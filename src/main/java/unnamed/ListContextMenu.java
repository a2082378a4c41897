/*
 * Builds the list's right-click menu fresh on each mouse event: the row under the pointer becomes
 * the selection, or the selection is cleared. Then new, open, properties and delete items are
 * added and labelled with the selected view's name; properties and delete are enabled only when a
 * row was hit.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ListContextMenu extends PopupHandler {
	final ViewEditorDialog owner;

	public ListContextMenu(ViewEditorDialog dialog) {
		super(null, new JPopupMenu());
		owner = dialog;
	}

	@Override
	public boolean isValidEvent(MouseEvent event) {
		Point point = event.getPoint();
		int index = owner.viewCanvas.locationToIndex(point);
		boolean hasSelection = index != -1;
		if (hasSelection) {
			owner.viewCanvas.setSelectedIndex(index);
		} else {
			owner.viewCanvas.getSelectionModel().clearSelection();
		}
		JPopupMenu popupmenu = getMenu();
		// Items are recreated each time so labels follow the current selection; without removeAll
		// they would pile up.
		popupmenu.removeAll();
		JMenuItem newItem = new JMenuItem(new NewViewAction(owner));
		JMenuItem openItem = new JMenuItem(new OpenViewAction(owner));
		JMenuItem propertiesItem = new JMenuItem(new ConfigureAction(owner));
		JMenuItem deleteItem = new JMenuItem(new DeleteViewAction(owner));
		String codePostfix = new StringBuilder(" '").append(owner.viewCanvas.getSelected().getName()).append("'").toString();
		openItem.setText(new StringBuilder(String.valueOf(openItem.getText())).append(codePostfix).toString());
		propertiesItem.setText(new StringBuilder(String.valueOf(propertiesItem.getText())).append(codePostfix)
				.toString());
		deleteItem.setText(new StringBuilder(String.valueOf(deleteItem.getText())).append(codePostfix).toString());
		popupmenu.add(newItem);
		popupmenu.add(openItem);
		popupmenu.add(propertiesItem);
		popupmenu.add(deleteItem);
		propertiesItem.setEnabled(hasSelection);
		newItem.setEnabled(true);
		deleteItem.setEnabled(hasSelection);
		// Always true, so every event passed in is accepted.
		return true;
	}
}
