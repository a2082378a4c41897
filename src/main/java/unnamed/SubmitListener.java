/*
 * Handles the password prompt's submit button. A click always hides the prompt window. It connects
 * to the chosen server only when the entered password is not empty, so an empty entry just closes
 * the prompt.
 */
package unnamed;

class SubmitListener implements ActionEventListener {
   final ServerList owner;
   private final UiWindow window;
   private final TextField input;
   private final GameServerInfo server;

   SubmitListener(ServerList owner, UiWindow window, TextField input, GameServerInfo server) {
      this.owner = owner;
      this.window = window;
      this.input = input;
      this.server = server;
   }

   public void handle(ActionInfo data) {
      if(data.getAction() == UiEventType.BUTTON_CLICKED) {
         this.window.setVisible(false);
         String password = this.input.getText();
         if(password.length() > 0) {
            this.owner.connectToServer(this.server, password);
         }
      }

   }
}
