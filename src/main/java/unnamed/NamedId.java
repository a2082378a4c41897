/*
 * Pairs a UUID with a display name; toString yields only the name, or null if it is unset.
 */
package unnamed;

import java.util.UUID;

public class NamedId {
	public UUID uuid;

	public String name;

	public NamedId() {
		super();
	}

	public NamedId(UUID uuid, String name) {
		super();
		this.uuid = uuid;
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
