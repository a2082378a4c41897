/*
 * Lists the campaigns as enum constants, each carrying a display label, and collects all of them
 * in ALL in declaration order when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum Campaign {

	TRAINING("Training"), BASICS("Basics"), BIPLANE("Biplane"), BOMBER("Bomber"), EXPLODET("Explodet"), LOOPY("Loopy"), MIRANDA("Miranda"), TODO("TODO");
	
	public final static List ALL = new ArrayList();
	
	public final static Map BY_LABEL = new HashMap();
	
	static {
		for (final Campaign ach : Campaign.values()) {
			ALL.add(ach);
		}
	}
	
	public final String label;
	
	Campaign(final String label) {
		this.label = label;
	}

}
