package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that saves the table and then hides the dialog, in that order.
 */
class ActionForwarder2 implements ActionListener {
  final ImageDescriptorTable target;
  private final ImageDescriptorDialog callback;
  
  ActionForwarder2(ImageDescriptorTable target, ImageDescriptorDialog callback) {
    this.target = target;
    this.callback = callback;
  }
  
  public void actionPerformed(ActionEvent e) {
    target.save();
    callback.hideDialog();
  }
}
