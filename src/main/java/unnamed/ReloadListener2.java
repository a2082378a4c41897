package unnamed;

class ReloadListener2 implements StyledTextCallback {
   final FriendChatManager host;

   ReloadListener2(FriendChatManager host) {
      this.host = host;
   }

   /**
    * Reloads the game context before refreshing, so the view shows reloaded state.
    */
   public void apply(StyledText value) {
      this.host.gameContext.reload();
      this.host.gameContext.getView().refresh();
   }
}
