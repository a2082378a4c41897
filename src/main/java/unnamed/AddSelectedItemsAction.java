/*
 * Copies the values selected in the left list into the item list, inserting them at the first
 * selected item's index (or 0 when nothing is selected), then redraws the list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddSelectedItemsAction implements ActionListener {
	final ListEditorPanel panel;

	AddSelectedItemsAction(ListEditorPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int i = 0;
		int[] selection = panel.itemList.getSelectedIndices();
		if (selection.length > 0) {
			i = selection[0];
		}
		Object[] leftListSelection = panel.leftList.getSelectedValues();
		for (int k = 0; k < leftListSelection.length; k++) {
			// Each insert at the same index pushes the earlier ones down, so selections A then B
			// end up in the order B, A.
			panel.items.add(i, (String) leftListSelection[k]);
		}
		panel.itemList.setListData(panel.items.toArray(new String[panel.items.size()]));
		// Restores the old selection indices, which after insertion point at the newly inserted
		// items.
		panel.itemList.setSelectedIndices(selection);
	}
}
