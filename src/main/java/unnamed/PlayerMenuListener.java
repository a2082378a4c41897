/*
 * Runs a player context action on a button click: the command comes from the screen's menu
 * selection and the player from the PlayerSlot. It sends a friend request, mutes or unmutes by the
 * player's Vapor id, removes the friend, or opens the chat with a whisper command. Other event
 * types are ignored.
 */
package unnamed;

class PlayerMenuListener implements ActionEventListener {
   final GameScreen screen;
   private final PlayerSlot menu;

   PlayerMenuListener(final GameScreen screen, final PlayerSlot menu) {
      this.screen = screen;
      this.menu = menu;
   }

   public void handle(ActionInfo evt) {
      if (evt.getAction() == UiEventType.BUTTON_CLICKED) {
         final String cmd = (String) screen.menu.getSelectedItem();
         // Matched by prefix, so labels may carry extra text after the command words.
         if (cmd.startsWith("Add as friend")) {
            InviteInfo request = new InviteInfo();
            request.setUuid(menu.getPlayer().getProfile().getVaporId());
            screen.game.getGameState().getUiManager().getConnection().getChat().sendFriendRequest(request);
         } else if (cmd.startsWith("Mute player"))
            screen.game.getGameState().getSession().getFriendHandler().setIgnored(menu.getPlayer().getProfile().getVaporId(), true);
         else if (cmd.startsWith("Unmute player"))
            screen.game.getGameState().getSession().getFriendHandler().setIgnored(menu.getPlayer().getProfile().getVaporId(), false);
         else if (cmd.startsWith("Remove friend"))
            screen.game.getGameState().getUiManager().getConnection().getChat().removeFriend(menu.getPlayer().getProfile());
         else if (cmd.startsWith("Whisper")) {
            final ChatBox chat = screen.game.getChat();
            chat.setActive(true);
            // Builds the whisper command from "w" through PathUtils.ensureLeadingSlash, the quoted
            // nickname and a trailing space, and leaves it in the active chat input for the user
            // to finish.
            chat.setInput(PathUtils.ensureLeadingSlash("w") + " " + Command.quoteArg(menu.getPlayer().getProfile().getNickName()) + " ");
         }
      }
   }
}
