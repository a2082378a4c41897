/*
 * On each update, hides its owning popup and logs an error once the anchor or its window is
 * missing or not visible.
 */
package unnamed;

class TooltipCloseGuard extends UiWindow {
	final PopupPanel owner;

	TooltipCloseGuard(PopupPanel parent, UiWindow parentWindow) {
		super(parentWindow);
		owner = parent;
	}

	@Override
	public void update() {
		super.update();

		// The check runs only while this window is visible.
		if (isVisible()) {
			if (owner.anchor == null || !owner.anchor.isVisible()
					|| owner.anchor.getWindow() == null
					|| !owner.anchor.getWindow().isVisible()) {
				// if relativeLocation becomes invisible, so should we
				owner.logger.error("Closing Tooltip window because relativeLocation is not visible.");
				owner.setShown(false);
			}
		}
	}
}
