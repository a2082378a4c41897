/*
 * Removes every selected value from the owner's item collection and then reloads the list from it,
 * which requires each remaining item to be a String.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedItemsAction implements ActionListener {
    final ListEditorPanel owner;

    RemoveSelectedItemsAction(ListEditorPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        Object[] selected = this.owner.itemList.getSelectedValues();
        for (int i = 0; i < selected.length; i++)
            this.owner.items.remove(selected[i]);
        this.owner.itemList.setListData(this.owner.items.toArray(new String[this.owner.items.size()]));
    }
}
