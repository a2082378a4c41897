package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards any action to the owner's applyAndClose, ignoring the event's details.
 */
class ApplyAndCloseListener implements ActionListener {
  final Frame2 owner;

  ApplyAndCloseListener(Frame2 owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.applyAndClose();
  }
}
