/*
 * Dialog answer handler that disables the status callback's file component when there is one and,
 * on a Restart answer in any letter case, runs the restart hook with the game.
 */
package unnamed;

class RestartListener implements PropertyWriter {
   final BugReportStatusCallback owner;

   RestartListener(BugReportStatusCallback owner) {
      this.owner = owner;
   }

   public void applyValue(DialogWindow comp, Object old, String value) {
      if (owner.file != null) {
         owner.file.setEnabled(false);
      }

      // Restart.
      if (value.equalsIgnoreCase("Restart")) {
         RestartOwner.runOnExit(owner.owner.owner.context.getGame());
      }
   }
}
