package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

class RemoveAction implements ActionListener {
   final FriendsPanel owner;

   RemoveAction(FriendsPanel owner) {
      this.owner = owner;
   }

   /**
    * Removes all selected entries, then rebuilds the list data from the remaining friends.
    */
   public void actionPerformed(ActionEvent e) {
      // Remove selected friend.
      Object[] objects = owner.friendList.getSelectedValues();
      for (int i = 0; i < objects.length; ++i) {
         owner.friends.remove(objects[i]);
      }
      // Update list.
      owner.friendList.setListData(owner.friends.toArray(new UUID[owner.friends.size()]));
   }
}
