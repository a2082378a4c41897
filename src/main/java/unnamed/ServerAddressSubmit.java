/*
 * On a button click, sends a friend request for the account field's text, set as a UUID when it
 * parses as one and as a username otherwise.
 */
package unnamed;

import java.util.UUID;

class ServerAddressSubmit implements ActionEventListener {
   final AddFriendDialog owner;

   ServerAddressSubmit(AddFriendDialog owner) {
      this.owner = owner;
   }

   public void handle(ActionInfo event) {
      if(event.getAction() == UiEventType.BUTTON_CLICKED) {
         InviteInfo info = new InviteInfo();
         String value = owner.accountField.getText();

         UUID uuid;
         try {
            uuid = UUID.fromString(value);
         } catch (IllegalArgumentException e) {
            uuid = null;
         }

         if(uuid != null) {
            info.setUuid(uuid);
         } else {
            info.setUsername(value);
         }

         owner.session.sendFriendRequest(info);
      }

   }
}
