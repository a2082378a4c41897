package unnamed;

class KeyTypedListener4 implements ActionEventListener {
   final GameHost game;

   KeyTypedListener4(GameHost game) {
      this.game = game;
   }

   /**
    * Each typed key reapplies the config, so edits take effect immediately.
    */
   public void handle(ActionInfo data) {
      if (data.getAction() == UiEventType.KEY_TYPED) {
         this.game.applyConfig();
      }

   }
}
