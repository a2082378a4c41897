/*
 * Moves each selected list item up one place, then rebuilds the list and reselects the items where
 * they now sit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveItemsUpListener implements ActionListener {
	final ListEditorPanel owner;
	
	MoveItemsUpListener (ListEditorPanel dialog) {
		owner = dialog;
	}
	
	public void actionPerformed (ActionEvent event) {
		int [] indexes = owner.itemList.getSelectedIndices ();
		for (int i = 0; i < indexes.length; i++) {
			// Each removal and re-insertion keeps the list length, so later selected indexes still
			// point at their items.
			String token = (String) owner.items.remove (indexes [i]);
			int newIndex = indexes [i] - 1;
			// An item stays where it is when it is at the top, or when its target would reach the
			// slot of the item selected before it. For example, with selections 0 and 1, item 0
			// cannot move and item 1 would land on 0, so both stay.
			if (newIndex < 0 || (i > 0 && newIndex <= indexes [i - 1]))
				newIndex = indexes [i];
			
			owner.items.add (newIndex, token);
			indexes [i] = newIndex;
		}
		
		owner.itemList.setListData (owner.items.toArray (new String [owner.items.size ()]));
		owner.itemList.setSelectedIndices (indexes);
		// Scrolls to the first moved item; this is skipped when nothing is selected.
		if (indexes.length > 0)
			owner.itemList.ensureIndexIsVisible (indexes [0]);
	}
}
