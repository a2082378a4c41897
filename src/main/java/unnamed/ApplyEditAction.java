package unnamed;

/**
 * Marks the dialog applied and hides it once its fields validate.
 */
class ApplyEditAction implements Runnable {
   final LuonEditDialog dialog0;

   ApplyEditAction(LuonEditDialog dialog) {
      dialog0 = dialog;
   }

   public void run() {
      // The dialog stays open while validation fails.
      if (dialog0.validateFields()) {
         // Set before hiding, so anything reacting to the hide reads it as true.
         dialog0.applied = true;
         dialog0.setVisible(false);
      }
   }
}
