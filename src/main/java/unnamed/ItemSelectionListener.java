/*
 * Passes a list selection change on to the owning dialog as the selected frame.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ItemSelectionListener implements ListSelectionListener {
  final FrameListDialog owner;

  ItemSelectionListener(FrameListDialog owner) {
    this.owner = owner;
  }

  public void valueChanged(ListSelectionEvent event) {
    int current = owner.getSelectedIndex();
    int selected = owner.frameList.getSelectedIndex();
    // Skips the case of no selection (-1) and the case where the list already matches the dialog's
    // frame, so the dialog is set only on a real change.
    if (selected >= 0 && current != selected) {
      SettingsHolder frame = (SettingsHolder) owner.frameList.getFrames().get(selected);
      owner.setSelectedFrame(frame);
    }
  }
}
