/*
 * Base for a setting with a name and an enabled flag; outside subclasses and this package, both
 * can only be read.
 */
package unnamed;

public abstract class NamedSetting {
	protected String name;
	protected boolean enabled;
	
	protected NamedSetting( String name, boolean enabled ){
		this.name = name;
		this.enabled = enabled;
	}
	public String getName() {
		return name;
	}
	protected void setName(String name) {
		this.name = name;
	}
	public boolean isEnabled() {
		return enabled;
	}
	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
