/*
 * Hides the owning add-friend dialog when a button-click action arrives; any other action type is
 * ignored.
 */
package unnamed;

class AddFriendCloseListener implements ActionEventListener {
    final AddFriendDialog owner;

    AddFriendCloseListener(AddFriendDialog owner) {
        this.owner = owner;
    }

    public void handle(ActionInfo action) {
        if (action.getAction() == UiEventType.BUTTON_CLICKED)
            owner.dialog.setVisible(false);
    }
}
