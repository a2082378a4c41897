/*
 * On a button click, copies the selected display mode's width and height into the settings as the
 * display size. It then asks the video panel to update its stretch.
 */
package unnamed;

import java.awt.Dimension;

import org.lwjgl.opengl.DisplayMode;

class ResetSizeListener implements ActionEventListener {

	final VideoPanel owner;

	ResetSizeListener(VideoPanel optionsScreen) {
		this.owner = optionsScreen;
	}

	public void handle(ActionInfo e) {
		if (e.getAction() == UiEventType.BUTTON_CLICKED) {
			// The selector's items must be DisplayMode objects, or this cast throws.
			DisplayMode mode = (DisplayMode) owner.resolutionSelector.getSelectedItem();
			Dimension dim = new Dimension(mode.getWidth(), mode.getHeight());
			owner.settings.setDisplaySize(dim);
			owner.updateStretch();
		}
	}
}
