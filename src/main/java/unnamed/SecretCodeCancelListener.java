package unnamed;

/**
 * Cancel button of the secret code prompt: a click closes the prompt without joining.
 */
class SecretCodeCancelListener implements ActionEventListener {
   final ServerList owner;
   private final UiWindow window;

   SecretCodeCancelListener(ServerList owner, UiWindow window) {
      this.owner = owner;
      this.window = window;
   }

   public void handle(ActionInfo data) {
      // Other actions on the button are ignored; only a click hides the prompt.
      if(data.getAction() == UiEventType.BUTTON_CLICKED) {
         this.window.setVisible(false);
      }
   }
}
