package unnamed;

class ReloadListener2 implements StyledTextCallback {
   final FriendChatManager host;

   ReloadListener2(FriendChatManager host) {
      this.host = host;
   }

   /**
    * Brings the menu forward, then shows the friends menu.
    */
   public void apply(StyledText value) {
      this.host.gameContext.getConnection().onUpdate();
      this.host.gameContext.getConnection().showChat();
   }
}
