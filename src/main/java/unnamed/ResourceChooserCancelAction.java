/*
 * Cancels a resource chooser by hiding its dialog with setVisible(false) instead of disposing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResourceChooserCancelAction implements ActionListener {

    final ResourceChooserDialog window;
    
    ResourceChooserCancelAction(ResourceChooserDialog dialog) {
        this.window = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        window.setVisible(false);
    }

}
