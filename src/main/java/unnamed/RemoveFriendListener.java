/*
 * On a button click, opens an OK/Cancel dialog asking whether to remove the panel's user as a
 * friend. A SaveListener built from this listener handles the answer, and the dialog stays
 * reachable through the dialog field.
 */
package unnamed;

class RemoveFriendListener implements ActionEventListener {
    DialogWindow dialog;
    final UserChatPanel owner;

    RemoveFriendListener(UserChatPanel userChatPanel) {
        owner = userChatPanel;
    }

    public void handle(ActionInfo actionInfo) {
        if (actionInfo.getAction() == UiEventType.BUTTON_CLICKED) {
            SaveListener saveListener = new SaveListener(this);
            dialog = new DialogWindow(null, "Press OK to remove friend " + owner.user.getName(),
                    "Remove Friend " + owner.user.getName(), DialogType.YES_NO_CANCEL,
                    saveListener, new String[]{"OK", "Cancel"}, new Character[]{'O', 'A'}, null);
            dialog.setVisible(true);
            dialog.setEnabled(true);
        }
    }
}
