/*
 * On a button click, sends a friend request, with an invite that holds the owning row's friend
 * name, through the owner menu's session.
 */
package unnamed;

class AddFriendButtonListener implements ActionEventListener {
  final FriendEntryRow owner;

  AddFriendButtonListener(FriendEntryRow owner) {
    this.owner = owner;
  }

  public void handle(ActionInfo event) {
    // Other action types are ignored, so no request is sent.
    if (event.getAction() == UiEventType.BUTTON_CLICKED) {
      // send invite
      InviteInfo state = new InviteInfo();
      state.setUsername(owner.friend.getName());
      owner.menu.session.sendFriendRequest(state);
    }
  }
}
