package unnamed;

class DialogCallback implements Lifecycle {
   final StartDialogListener owner;

   DialogCallback(StartDialogListener owner) {
      this.owner = owner;
   }

   /**
    * Stop, start and reset all clear the pending request.
    */
   public void stop() {
      this.owner.owner.pendingRequest = null;
   }

   public void start() {
      this.owner.owner.pendingRequest = null;
   }

   public void reset() {
      this.owner.owner.pendingRequest = null;
      this.owner.owner.registrationDialog = new RegistrationDialog(this.owner.owner.ui.getRoot(), this.owner.owner.settings);
      // Centers the dialog in a 1024x768 area. For example, a 400-pixel width gives x = 312.
      this.owner.owner.registrationDialog.setLocation((1024 - this.owner.owner.registrationDialog.getSize().width) / 2, (768 - this.owner.owner.registrationDialog.getSize().height) / 2);
      this.owner.owner.registrationDialog.setVisibleState(true);
      this.owner.owner.registrationDialog.isShowing();
   }
}
