/*
 * When the user closes the chat room window, it leaves the room, drops the dialog's voice chat,
 * and republishes the room if a voice room is set.
 */
package unnamed;

class ChatRoomCloseListener implements ActionEventListener {
   final ChatRoomPanel dialog;

   ChatRoomCloseListener(ChatRoomPanel dialog) {
      this.dialog = dialog;
   }

   public void handle(ActionInfo data) {
      if (data.getAction() == UiEventType.WINDOW_CLOSED_BY_USER) {
         this.dialog.leaveChatRoom();
         this.dialog.controller.removeVoiceChat(this.dialog);
         if (this.dialog.voiceRoom != null) {
            this.dialog.controller.publishChatRoom();
         }
      }

   }
}
