package unnamed;

class RandomAllButtonListener implements ActionEventListener {
   final PlaneSelectionUI dialog;

   RandomAllButtonListener(PlaneSelectionUI dialog) {
      this.dialog = dialog;
   }

   /**
    * Only button clicks act: the all-random button's tooltip is switched off and the button is
    * selected.
    */
   public void handle(ActionInfo info) {
      if(info.getAction() == UiEventType.BUTTON_CLICKED) {
         this.dialog.randomAllButton.getTooltip().setShown(false);
         this.dialog.selectPlane(this.dialog.randomAllButton);
      }

   }
}
