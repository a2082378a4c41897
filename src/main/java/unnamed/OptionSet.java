/*
 * Holds a named option set with three flags that all default to true. isActive is true only while
 * enabled, visible and locked are all set. FACTORY is its codec.
 */
package unnamed;

public class OptionSet {
	public static final Codec FACTORY = new OptionSetSerializer();

	private String name;
	private boolean enabled = true;
	private boolean visible = true;
	private boolean locked = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isActive() {
		if (locked && enabled && visible) {
			return true;
		} else {
			return false;
		}
	}
}
