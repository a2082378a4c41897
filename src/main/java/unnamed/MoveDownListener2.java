package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveDownListener2 implements ActionListener
{
    final ListEditorPanel owner;

    MoveDownListener2(ListEditorPanel listEditorPanel)
    {
        owner = listEditorPanel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        int selectedIndices[] = owner.itemList.getSelectedIndices();
        int i = 0;
        do
        {
            if (i >= selectedIndices.length)
            {
                break;
            }
            // Moving in ascending order means a selected neighbour just below can be passed over
            // and stay in place.
            String s = (String)owner.items.remove(selectedIndices[i]);
            int k = selectedIndices[i] + 1;
            // An item already at the end is put back where it was.
            if (k > owner.items.size())
            {
                k = owner.items.size();
            }
            owner.items.add(k, s);
            // The new positions are kept so the selection follows the moved items.
            selectedIndices[i] = k;
            i++;
        } while (true);
        owner.itemList.setListData(owner.items.toArray(new String[owner.items
            .size()]));
        owner.itemList.setSelectedIndices(selectedIndices);
        if (selectedIndices.length > 0)
        {
            owner.itemList.ensureIndexIsVisible(selectedIndices[0]);
        }
    }
}
