/*
 * Nudges the owning dialog's X and Y translate spinners with the arrow keys.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * spinner key listener.
 */
class SpinnerKeyHandler extends KeyAdapter
{
  final TransformDialog panel;

  SpinnerKeyHandler(TransformDialog ev)
  {
    this.panel = ev;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    // Control takes precedence over Shift: Control gives 100, Shift gives 10, and neither gives 1.
    int adjustment = e.isControlDown() ? 100 : e.isShiftDown() ? 10 : 1;
    int xOffset = 0;
    int yOffset = 0;

    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
      yOffset -= adjustment;
    }

    if (e.getKeyCode() == KeyEvent.VK_UP) {
      yOffset += adjustment;
    }

    if (e.getKeyCode() == KeyEvent.VK_LEFT) {
      xOffset -= adjustment;
    }

    if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
      xOffset += adjustment;
    }

    if (xOffset != 0) {
      // Shift+Left with the X spinner at 50 sets it to 40; keys other than arrows leave both
      // offsets at 0 and change nothing.
      this.panel.translateXSpinner.setValue(((Number)this.panel.translateXSpinner.getSpinner().getValue()).intValue() + xOffset);
    }

    if (yOffset != 0)
      this.panel.translateYSpinner.setValue(((Number)this.panel.translateYSpinner.getSpinner().getValue()).intValue() + yOffset); 
  }
}
