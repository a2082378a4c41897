/*
 * Action listener that hides its TransformDialog by calling setVisible(false) whenever an action
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWindowListener implements ActionListener {

	final TransformDialog dialog;

	HideWindowListener(TransformDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.setVisible(false);
	}
}
