/*
 * On each action event, shuffles the owner's items in place and then loads the new order into the
 * owner's list widget as a String array.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListRefreshListener implements ActionListener {
	final ListEditorPanel owner;

	ListRefreshListener(ListEditorPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {
		CollectionUtils.shuffle(this.owner.items);
		this.owner.itemList.setListData(this.owner.items.toArray(new String[this.owner.items.size()]));
	}
}
