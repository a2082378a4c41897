package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A plain list of objects that can also be saved as XML through DEFAULT_FACTORY (the list of
 * players played with, under the key "list").
 */
public class ObjectList extends ArrayList
{
	public static final BotProvider DEFAULT_FACTORY = new PlayedWithListSerializer();

	public ArrayList getItems()
	{
		// Returns this list itself rather than a copy, so changes made through it show in this
		// list.
		return this;
	}

	/**
	 * Replaces the contents with the given items.
	 */
	public void setItems(Collection items)
	{
		// Because the list is cleared first, passing this list itself leaves it empty. A null
		// collection throws after the list has already been cleared.
		clear();
		addAll(items);
	}
}
