package unnamed;

/**
 * On every login-state change, whatever the new value, it calls hasEditorSession on the game.
 */
class ToggleListener2 implements LoginStateListener {
   final Game game;

   ToggleListener2(Game game) {
      this.game = game;
   }

   public void onChanged(boolean newValue) {
      this.game.hasEditorSession();
   }
}
