/*
 * Forwards every action event from the Swing component it is attached to into the dialog's apply
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
  final ViewEditDialog owner;

  CancelActionListener(ViewEditDialog dialog) {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.apply();
  }
}
