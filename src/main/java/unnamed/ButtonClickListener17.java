package unnamed;

class ButtonClickListener17 implements ActionEventListener {
   final PlaneSelectionUI dialog;

   ButtonClickListener17(PlaneSelectionUI dialog) {
      this.dialog = dialog;
   }

   /**
    * Only button clicks close the dialog. The active widget's panel is hidden before close is
    * called on it.
    */
   public void handle(ActionInfo info) {
      if(info.getAction() == UiEventType.BUTTON_CLICKED) {
         this.dialog.activeWidget.getPanel().setVisible(false);
         this.dialog.close(this.dialog.activeWidget);
      }

   }
}
