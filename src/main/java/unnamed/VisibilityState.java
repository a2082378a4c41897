/*
 * Holds two flags, visible and enabled, that both start true. The setters ignore unchanged values,
 * copyFrom copies both flags, and reset sets both back to true by copying a fresh instance.
 */
package unnamed;

public class VisibilityState {
	private boolean visible = true;
	private boolean enabled = true;

	public static final BotProvider DEFAULT_OBSERVER = new FacebookOptionsSerializer();

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if(visible == this.visible) return;

		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if(this.enabled == enabled) return;

		this.enabled = enabled;
	}

	public void copyFrom(VisibilityState other) {
		setVisible(other.visible);
		setEnabled(other.enabled);
	}

	public void reset() {
		copyFrom(new VisibilityState());
	}
}
