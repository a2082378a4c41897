package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Snapshot of a list after a move or insert, with the items as an array and as a set.
 */
public class ListChange {
	protected ListItem[] items;
	protected Viewport owner;
	protected boolean changed;
	protected Set itemSet;
	protected int position;
	protected ListItem replaced;
	
	public ListChange(List items, Viewport owner, VertexTool action, int position, ListItem replaced, ListItem change) {
		// on a move, put the replaced item at the given position
		if (action == VertexTool.MOVE && position >= 0 && position < items.size()) {
			items.set(position, replaced);
		}
		changed = false;
		// on an insert, only add the item if it differs from the one before the position
		if (action == VertexTool.INSERT && items.size() > 0) {
			// At position 0 the item compared against wraps to the last one, as in a closed
			// polygon.
			int p = position - 1;
			if (p < 0) {
				p = p + items.size();
			}
			ListItem prev = (ListItem) items.get(p);
			// Items are compared by x and y only, so an insert duplicating its neighbour's point
			// is dropped.
			if (prev == null || change.x != prev.x || change.y != prev.y) {
				items.add(position, change);
				changed = true;
			}
		}
		this.items = (ListItem[]) items.toArray(new ListItem[items.size()]);
		this.owner = owner;
		this.itemSet = Polygons.findIntersectingEdges(this.items);
		this.position = position;
		this.replaced = replaced;
	}
}
