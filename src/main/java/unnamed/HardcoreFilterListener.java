/*
 * Handles UI actions on the server filter panel. A button click copies the selected mode into the
 * panel's settings, then notifies the panel's owner.
 */
package unnamed;

class HardcoreFilterListener
   implements ActionEventListener
{


   /* (non-Javadoc)
    * @see unnamed.ActionEventListener#handle(unnamed.ActionInfo)
    */
   @Override
   public void handle(ActionInfo eventInfo)
   {
      // Action types other than a button click are ignored.
      if (eventInfo.getAction() == UiEventType.BUTTON_CLICKED)
      {
         HardcoreFilterMode selectedDbMode = (HardcoreFilterMode) this.owner.typeBox.getSelectedItem();
         this.owner.settings.setVisibility(selectedDbMode);
         // Runs after the settings are updated, so the owner receives the new visibility.
         this.owner.owner.onFilterChanged(this.owner.settings);
      }
   }

   HardcoreFilterListener(ServerFilterPanel owner)
   {
      this.owner = owner;
   }


   final ServerFilterPanel owner;
}
