package unnamed;

/**
 * Exits the game when the login screen's Exit button is clicked.
 */
class LoginExitListener implements ActionEventListener {
   final Screen owner;

   LoginExitListener(Screen singlePlayerMenu) {
      this.owner=singlePlayerMenu;
   }

   @Override
   public void handle(ActionInfo event) {
      // Other action types are ignored, so focus or hover events never exit.
      if (event.getAction()==UiEventType.BUTTON_CLICKED)
         owner.display.getGame().dispose();
   }

}
