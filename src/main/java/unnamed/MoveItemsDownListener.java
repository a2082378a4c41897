package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveItemsDownListener implements ActionListener
{
    final ListEditorPanel owner;

    MoveItemsDownListener(ListEditorPanel listEditorPanel)
    {
        owner = listEditorPanel;
    }

    /**
     * Example: items A, B, C, D with 1 and 3 selected. D stays at 3 and B moves to 2, so the
     * selection becomes 2 and 3.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        // The indices come in ascending order, so an empty selection ends the loop at once.
        int selectedIndices[] = owner.itemList.getSelectedIndices();
        int i = selectedIndices.length - 1;
        do
        {
            if (i < 0)
            {
                break;
            }
            // Moving in descending order means a selected neighbour just below has already
            // been moved out of the way.
            String s = (String)owner.items.remove(selectedIndices[i]);
            int k = selectedIndices[i] + 1;
            // An item already at the end, or just above a selected one that could not move, is put
            // back where it was.
            if (k > owner.items.size() || (i < selectedIndices.length - 1 && k >= selectedIndices[i + 1]))
            {
                k = selectedIndices[i];
            }
            owner.items.add(k, s);
            // The new positions are kept so the selection follows the moved items.
            selectedIndices[i] = k;
            i--;
        } while (true);
        // setListData clears the selection, so the saved indices are applied after it.
        owner.itemList.setListData(owner.items.toArray(new String[owner.items
            .size()]));
        owner.itemList.setSelectedIndices(selectedIndices);
        if (selectedIndices.length > 0)
        {
            owner.itemList.ensureIndexIsVisible(selectedIndices[0]);
        }
    }
}
