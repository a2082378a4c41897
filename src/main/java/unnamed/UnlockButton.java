package unnamed;

import java.awt.Dimension;

/**
 * A button of the unlock menu: the customization frame around the view of one unlockable.
 */
class UnlockButton extends CustomizationButtonPanel {
	private ScaledView content;

	UnlockButton(ProjectResources resources) {
		super(resources);
	}

	/**
	 * Shows the view inside the frame; the button is at least as large as the view and the frame's
	 * padding.
	 */
	void setContent(ScaledView content) {
		// The old view is removed first, so the frame holds at most one view.
		if (this.content != null) {
			removeChild(this.content);
		}
		this.content = content;
		addChild(content);
		content.setPosition(padding.left, padding.top);
		// This is a copy, so the padding is added without changing the Dimension the view
		// returned. A 100x40 view with padding 4 on every side gives a minimum of 108x48.
		Dimension size = new Dimension(content.getSize());
		size.width += padding.left + padding.right;
		size.height += padding.top + padding.bottom;
		setMinimumSize(size);
	}

	/**
	 * Lit while its item is focused or picked: the frame shows as selected and the view's text
	 * lights up.
	 */
	void setHighlighted(boolean highlighted) {
		setToggled(highlighted);
		if (content != null) {
			content.setHighlighted(highlighted);
		}
	}
}
