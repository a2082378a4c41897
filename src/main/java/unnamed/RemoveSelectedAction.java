/*
 * Removes the entries selected in the panel's target list from its items, then rebuilds the list
 * from what remains.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes the entries selected in a transfer panel's target list.
 */
class RemoveSelectedAction implements ActionListener {
	final TransferPanel panel;

	RemoveSelectedAction(TransferPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent evt) {
		Object[] obj = panel.targetList.getSelectedValues();
		for (int i = 0; i < obj.length; i++) {
			panel.items.remove(obj[i]);
		}
		// The list gets a new String array, so items must hold only Strings, or toArray throws
		// ArrayStoreException.
		panel.targetList.setListData(panel.items.toArray(new String[panel.items.size()]));
	}
}
