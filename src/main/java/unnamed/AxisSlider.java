/*
 * A spinner bound to one coordinate of the owning dialog's position setting, chosen by
 * primaryAxis. Each edit writes the new value straight into that setting and asks the dialog to
 * refresh.
 */
package unnamed;

import javax.swing.SpinnerNumberModel;

class AxisSlider extends LabeledSpinner {
   final TransformDialog owner;
   private final boolean primaryAxis;

   AxisSlider(TransformDialog owner, String label, SpinnerNumberModel model, boolean primaryAxis) {
      super(label, model);
      this.owner = owner;
      this.primaryAxis = primaryAxis;
      // Keys typed into the spinner also reach the dialog's shared key listener.
      this.getSpinner().addKeyListener(owner.keyListener);
   }

   @Override
   public void onValueChanged(float newValue) {
      if(this.primaryAxis) {
         this.owner.settings.position.x = newValue;
      } else {
         this.owner.settings.position.y = newValue;
      }

      this.owner.refreshIfVisible();
   }
}
