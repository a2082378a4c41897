/*
 * Each of the three lifecycle callbacks clears the owner's secondaryPanel. reset also opens a new
 * RegistrationDialog and keeps it in soundPlayer.
 */
package unnamed;

class DialogCallback implements Lifecycle {
   final StartDialogListener owner;

   DialogCallback(StartDialogListener owner) {
      this.owner = owner;
   }

   public void stop() {
      this.owner.owner.secondaryPanel = null;
   }

   public void start() {
      this.owner.owner.secondaryPanel = null;
   }

   public void reset() {
      this.owner.owner.secondaryPanel = null;
      this.owner.owner.soundPlayer = new RegistrationDialog(this.owner.owner.gameContext.getGame(), this.owner.owner.menuPanel);
      // Centres the dialog on a 1024×768 area. A dialog 400 wide gets x = (1024 − 400) / 2 = 312.
      this.owner.owner.soundPlayer.setLocation((1024 - this.owner.owner.soundPlayer.getSize().width) / 2, (768 - this.owner.owner.soundPlayer.getSize().height) / 2);
      this.owner.owner.soundPlayer.setVisibleState(true);
      this.owner.owner.soundPlayer.isShowing();
   }
}
