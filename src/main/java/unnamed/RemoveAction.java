/*
 * Button listener that removes each selected UUID from the panel's collection and reloads the list
 * with the UUIDs that remain.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

class RemoveAction implements ActionListener {
   final UuidListPanel owner;

   RemoveAction(UuidListPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent e) {
      // Remove selected friend.
      Object[] objects = owner.list.getSelectedValues();
      for (int i = 0; i < objects.length; ++i) {
         owner.uuids.remove(objects[i]);
      }
      // Update list.
      owner.list.setListData(owner.uuids.toArray(new UUID[owner.uuids.size()]));
   }
}
