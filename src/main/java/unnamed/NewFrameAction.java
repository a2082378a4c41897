/*
 * Provides the "New Frame" action: it inserts an empty SettingsHolder into the editor model just
 * after the selected frame, then selects and shows it in the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewFrameAction extends AbstractAction {
    final FrameListDialog dialog;

    public NewFrameAction(final FrameListDialog pd) {
        super("New Frame");
        dialog = pd;
    }
    
    public void actionPerformed(final ActionEvent ae) {
        dialog.moveUp();
        final SettingsHolder frm = new SettingsHolder();
        FrameListDialog.logger.info("TODO: new frame prop dialog");
        // One past the selected row, so the new frame follows the selection; the same index is
        // selected again after moveDown.
        final int idx = dialog.frameList.getSelectedIndex()+1;
        dialog.editor.getModel().insert(idx, frm);
        dialog.selectAndShowFrame(frm);
        dialog.moveDown();
        dialog.frameList.setSelectedIndex(idx);
    }
}
