/*
 * Mutable holder for a server's enabled and hidden flags, its name and its UUID, with get and set
 * accessors.
 */
package unnamed;

import java.util.UUID;

public class GameServerAddResponse {
	private boolean enabled;
	private boolean hidden;
	private String name;
	private UUID uuid;
	
	/**
	 * All callers share one codec instance. Every field starts as false or null until it is set.
	 */
	public final static Codec DEFAULT_VALUE = new GameServerAddResponseSerializer();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}	

}
