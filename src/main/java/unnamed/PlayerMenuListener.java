package unnamed;

class PlayerMenuListener implements ActionEventListener {
   final GameScreen screen;
   private final PlayerSlot menu;

   PlayerMenuListener(final GameScreen screen, final PlayerSlot menu) {
      this.screen = screen;
      this.menu = menu;
   }

   /**
    * Only a button click acts. The choice is made by prefix-matching the selected menu label.
    */
   public void handle(ActionInfo evt) {
      if (evt.getAction() == UiEventType.BUTTON_CLICKED) {
         final String cmd = (String) screen.popupMenu.getSelectedValue();
         if (cmd.startsWith("Add as friend")) {
            InviteInfo request = new InviteInfo();
            request.setUuid(menu.getPlayer().getProfile().getVaporId());
            screen.client.getNetwork().getSocial().getFriendsService().sendFriendRequest(request);
         } else if (cmd.startsWith("Mute player"))
            screen.client.getNetwork().getMuteList().setMuted(menu.getPlayer().getProfile().getVaporId(), true);
         else if (cmd.startsWith("Unmute player"))
            screen.client.getNetwork().getMuteList().setMuted(menu.getPlayer().getProfile().getVaporId(), false);
         else if (cmd.startsWith("Remove friend"))
            screen.client.getNetwork().getSocial().getFriendsService().removeFriend(menu.getPlayer().getProfile());
         else if (cmd.startsWith("Whisper")) {
            final ChatBox chat = screen.client.getChatBox();
            chat.setActive(true);
            // Prefills the chat input with a whisper command and the quoted nickname, ending in a
            // space so typing can continue.
            chat.setInput(PathUtils.ensureLeadingSlash("w") + " " + Command.quoteArg(menu.getPlayer().getProfile().getNickName()) + " ");
         }
      }
   }
}
