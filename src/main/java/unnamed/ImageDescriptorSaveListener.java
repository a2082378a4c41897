/*
 * Action listener that saves the table, then hides the dialog, so the dialog closes only after
 * save returns without throwing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageDescriptorSaveListener implements ActionListener {
  final ImageDescriptorTable target;
  private final ImageDescriptorDialog callback;
  
  ImageDescriptorSaveListener(ImageDescriptorTable target, ImageDescriptorDialog callback) {
    this.target = target;
    this.callback = callback;
  }
  
  public void actionPerformed(ActionEvent e) {
    target.save();
    callback.hideDialog();
  }
}
