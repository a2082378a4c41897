/*
 * Base for an application run by a DisplayManager: subclasses supply the caption and the layout,
 * update, render, hide, activation and resize hooks. setController must be called before dispose,
 * which stops that controller.
 */
package unnamed;

public abstract class DisplayApplication {
	private DisplayManager controller;

	public void setController(DisplayManager controller) {
		this.controller = controller;
	}

	/**
	 * @return the controller
	 */
	public DisplayManager getController() {
		return controller;
	}

	/**
	 * Stops the controller.
	 */
	public void dispose() {
		controller.stop();
	}

	public abstract String getCaption();

	public abstract void layout(float lastFrameDuration);

	public abstract void update();

	public abstract void renderFrame();

	public abstract void onHide();

	public abstract void setActive(boolean newValue);

	public abstract void onResize();
}
