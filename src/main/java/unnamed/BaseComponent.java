/*
 * Holds the plane AI controller a component acts on; reports never busy unless overridden.
 */
package unnamed;

public class BaseComponent {
	protected PlaneAiController target;

	public BaseComponent(final PlaneAiController target) {
		this.target = target;
	}

	public boolean isBusy() {
		return false;
	}
}
