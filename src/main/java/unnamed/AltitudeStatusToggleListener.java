/*
 * On a button click, sets the owner's own owner visible or hidden according to the boolean that
 * the altitude status fireFocusGained call returns; it ignores every other action.
 */
package unnamed;

class AltitudeStatusToggleListener implements ActionEventListener {
   final FacebookOptionsPanel owner;

   AltitudeStatusToggleListener(FacebookOptionsPanel owner) {
      this.owner = owner;
   }

   public void handle(ActionInfo event) {
      if(event.getAction() == UiEventType.BUTTON_CLICKED) {
         this.owner.owner.setVisible(this.owner.altitudeStatus.fireFocusGained());
      }

   }
}
