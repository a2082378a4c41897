/*
 * When fired, appends each selected value of the panel's source list to its item collection, then
 * refreshes the target list with the whole collection. Each selected value must be a String.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListSelectionAdder implements ActionListener {
	final TransferPanel panel;

	ListSelectionAdder(TransferPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent evt) {
		Object[] obj = panel.sourceList.getSelectedValues();
		for (int i = 0; i < obj.length; i++) {
			panel.items.add((String) obj[i]);
		}
		panel.targetList.setListData(panel.items.toArray(new String[panel.items.size()]));
	}
}
