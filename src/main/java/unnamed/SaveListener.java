/*
 * Confirmation handler: an ok answer in any letter case removes the shown user from the host's
 * friends, and every answer then disables the dialog.
 */
package unnamed;

class SaveListener implements PropertyWriter {
   final RemoveFriendListener owner;

   SaveListener(RemoveFriendListener owner) {
      this.owner = owner;
   }

   public void applyValue(DialogWindow comp, Object old, String value) {
      // Remove selected friend from list.
      if (value.equalsIgnoreCase("ok")) {
         owner.owner.host.removeFriend(owner.owner.user.getInfo());
      }
      // Hide dialog.
      owner.dialog.setEnabled(false);
   }
}
