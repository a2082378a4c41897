/*
 * Connects one flip checkbox to a TransformDialog. Each change copies the box's selection into the
 * dialog's settings, as flipX or flipY, and then asks the dialog to refresh.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FlipCheckListener implements ChangeListener {
	final TransformDialog owner;
	private final JCheckBox checkBox;
	private final boolean horizontal;

	FlipCheckListener(TransformDialog owner, JCheckBox checkBox, boolean horizontal) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.horizontal = horizontal;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		boolean state = this.checkBox.isSelected();

		if (this.horizontal) {
			this.owner.settings.flipX = state;
		} else {
			this.owner.settings.flipY = state;
		}

		// This has no effect while the dialog is hidden; the new flag still stays in settings.
		this.owner.refreshIfVisible();
	}
}
