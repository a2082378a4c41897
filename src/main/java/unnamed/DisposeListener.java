/*
 * Disposes the owner's frame on any action event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
  final DialogOwner owner;

  DisposeListener(DialogOwner owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.frame.dispose();
  }
}
