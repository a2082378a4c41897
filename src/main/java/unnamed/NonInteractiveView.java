/*
 * Widget that draws nothing and returns false for every key press, leaving all keys unhandled.
 */
package unnamed;

class NonInteractiveView extends Widget {
	final UiWindow owner;

	NonInteractiveView(UiWindow owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean handleKeyPress(int key) {
		return false;
	}

	@Override
	protected void paint(float dt) {
	}
}
