/*
 * Swaps the selected frame with the one above it in the editor's model and moves the selection up
 * with it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/** Callback handler that moves a frame up in the listing. */
class MoveUpListener implements ActionListener {
  final FrameListDialog owner;

  MoveUpListener(FrameListDialog pd) {
    owner = pd;
  }

  public void actionPerformed(ActionEvent e) {
    int index = owner.frameList.getSelectedIndex();
    AnimatedPoly itemList = owner.editor.getModel();
    List items = itemList.getItems();

    // Index 0 (the top) and -1 (no selection) do nothing.
    if (index > 0) {
      owner.moveUp();
      items.add(index - 1, items.remove(index));
      itemList.setItems(items);
      owner.moveDown();
      owner.frameList.setSelectedIndex(index - 1);
    }
  }
}
