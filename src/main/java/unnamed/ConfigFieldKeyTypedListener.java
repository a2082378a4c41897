/*
 * Reapplies the host game's configuration on each KEY_TYPED event and ignores all other actions.
 */
package unnamed;

class ConfigFieldKeyTypedListener implements ActionEventListener {
   final GameHost game;

   ConfigFieldKeyTypedListener(GameHost game) {
      this.game = game;
   }

   public void handle(ActionInfo data) {
      if (data.getAction() == UiEventType.KEY_TYPED) {
         this.game.applyConfig();
      }

   }
}
