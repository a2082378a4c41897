/*
 * A plain mutable holder of a profile, four text fields and four flags, with a codec in
 * SERIALIZER.
 */
package unnamed;

public class ServerSettings implements Cloneable {
	public static final Codec SERIALIZER = new AccountInfoSerializer();
	private PlayerProfile profile;
	private String primaryText;
	private String secondaryText;
	private String tertiaryText;
	private String footerText;
	private boolean visible;
	private boolean locked;
	private boolean selected;
	private boolean active;

	@Override
	public ServerSettings clone() {
		try {
			return (ServerSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error("JVM is broken clone failed. ", e);
		}
	}

	public PlayerProfile getProfile() {
		return profile;
	}

	public void setProfile(PlayerProfile profile) {
		this.profile = profile;
	}

	public String getPrimaryText() {
		return primaryText;
	}

	public void setPrimaryText(String primaryText) {
		this.primaryText = primaryText;
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	public String getTertiaryText() {
		return tertiaryText;
	}

	public void setTertiaryText(String tertiaryText) {
		this.tertiaryText = tertiaryText;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
