/*
 * Action listener that only hides the given dialog on any action; it neither disposes nor
 * otherwise changes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener
{
    final ViewEditDialog dialog;

    HideDialogListener(ViewEditDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
