package unnamed;

/**
 * Joins the chat room the panel's user is hosting when the button is clicked.
 */
class StartVoiceChatHandler implements ActionEventListener {
    final UserChatPanel owner;

    StartVoiceChatHandler(UserChatPanel panel) {
         owner = panel;
    }

    public void handle(ActionInfo info) {
         // Other action kinds on the button are ignored.
         if(info.getAction() == UiEventType.BUTTON_CLICKED) {
              this.owner.host.startVoiceChatWith(this.owner.user);
         }
    }
}
