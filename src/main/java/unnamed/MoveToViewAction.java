package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Moves the selected luons' entities out of the current view into another view, as one undo
 * step.
 */
class MoveToViewAction extends GuardedTask {
	final MapEditor editor;
	private final TypeRegistry target;

	MoveToViewAction(MapEditor editor, Host host, TypeRegistry target) {
		super(host);
		this.editor = editor;
		this.target = target;
	}

	@Override
	public void doWork() {
		TypeRegistry source = editor.getCurrentView();
		// The history is ticked both before and after the moves, so all of them together form a
		// single undo step.
		editor.getUndoHistory().tick(true);
		// This loop iterates a copy of the selection, so changes to editor.selected during the
		// loop do not disturb the iteration.
		for (Iterator i = new ArrayList(editor.selected).iterator(); i.hasNext();) {
			Renderable entity = ((BaseWidget) i.next()).getChild();
			List from = source.listFor(entity.getClass());
			List to = target.listFor(entity.getClass());
			// Only kinds that both views hold can move.
			if (from != null && to != null && from.remove(entity))
				to.add(entity);
		}
		editor.setDirty(true);
		// The selection is cleared because the moved entities are no longer in the current view.
		editor.updateSelection(new ArrayList(), false);
		editor.rebuildVisible();
		editor.getUndoHistory().tick(true);
	}
}
