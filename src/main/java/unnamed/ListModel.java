/*
 * A PointList backed by either a supplied list or a new empty ArrayList, with a shared default
 * factory.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListModel extends PointList {
	public ListModel() {
		this(new ArrayList());
	}

	public ListModel(List contents) {
		setList(contents);
	}

	public static final BotProvider DEFAULT_FACTORY = new PolyCodec();
}
