package unnamed;

class ChatMessageClickListener implements StyledTextCallback {
   final FriendChatManager host;

   ChatMessageClickListener(FriendChatManager host) {
      this.host = host;
   }

   /**
    * Brings the menu forward, then shows the friends menu.
    */
   public void apply(StyledText value) {
      // The clicked text is not used: any click runs these two calls in this order.
      this.host.gameContext.getConnection().onUpdate();
      this.host.gameContext.getConnection().showChat();
   }
}
