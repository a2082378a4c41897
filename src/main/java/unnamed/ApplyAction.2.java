package unnamed;

/**
 * Hides the dialog once its fields validate.
 */
class ApplyAction implements Runnable {
   final LuonEditDialog dialog0;

   ApplyAction(LuonEditDialog dialog) {
      dialog0 = dialog;
   }

   public void run() {
      // The dialog stays open while validation fails.
      if (dialog0.validateFields()) {
         dialog0.setVisible(false);
      }
   }
}
