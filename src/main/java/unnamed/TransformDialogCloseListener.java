/*
 * Hides the dialog rather than disposing it when its window is closed, so the same dialog can be
 * shown again.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class TransformDialogCloseListener extends WindowAdapter {
  final TransformDialog window;

  TransformDialogCloseListener(TransformDialog window) {
    this.window = window;
  }

  @Override
  public void windowClosing(WindowEvent event) {
    this.window.setVisible(false);
  }
}
