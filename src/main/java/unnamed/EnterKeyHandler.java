/*
 * On a button click, makes a new RegisterAltitudePanel the buy-now panel's parent screen and then
 * hides that panel; other actions are ignored.
 */
package unnamed;

class EnterKeyHandler implements ActionEventListener {
   final DemoBuyNowPanel owner;

   EnterKeyHandler(DemoBuyNowPanel owner) {
      this.owner = owner;
   }

   public void handle(ActionInfo event) {
      if (event.getAction() == UiEventType.BUTTON_CLICKED) {
         this.owner.parentScreen = new RegisterAltitudePanel(this.owner, this.owner.game, 1, new RefreshListener(this));
         this.owner.setVisibleInternal(false);
      }

   }
}
