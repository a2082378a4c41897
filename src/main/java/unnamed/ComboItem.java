/*
 * Pairs a display name with a set of members copied from the given collection; toString returns
 * the name, so list widgets show it.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;

class ComboItem {
	String name;

	HashSet members;
	
	final LuonEditDialog owner;

	public ComboItem(LuonEditDialog owner, String name, Collection c) {
		super();
		this.owner = owner;
		this.name = name;
		members = new HashSet(c);
	}

	public HashSet getMembers() {
		return members;
	}

	@Override
	public String toString() {
		return name;
	}

}
