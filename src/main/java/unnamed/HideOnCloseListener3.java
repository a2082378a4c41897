package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HideOnCloseListener3 extends WindowAdapter {
  final TransformDialog window;

  HideOnCloseListener3(TransformDialog window) {
    this.window = window;
  }

  @Override
  public void windowClosing(WindowEvent event) {
    this.window.setVisible(false);
  }
}
