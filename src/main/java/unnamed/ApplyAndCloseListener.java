/*
 * Forwards each action event to the owning OptimizePolygonDialog by calling its applyAndClose; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyAndCloseListener implements ActionListener {
  final OptimizePolygonDialog owner;

  ApplyAndCloseListener(OptimizePolygonDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.applyAndClose();
  }
}
