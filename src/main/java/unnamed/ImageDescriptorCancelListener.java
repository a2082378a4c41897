/*
 * Swing action that hides the given image descriptor dialog when fired; the owning table is stored
 * but not read here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageDescriptorCancelListener implements ActionListener {
	final ImageDescriptorTable owner;
	private final ImageDescriptorDialog action;

	ImageDescriptorCancelListener(ImageDescriptorTable owner, ImageDescriptorDialog action) {
		this.owner = owner;
		this.action = action;
	}

	public void actionPerformed(ActionEvent evt) {
		action.hideDialog();
	}
}
