/*
 * A guarded task that centres the map editor's transformer on the midpoint of the current
 * selection bounds. It passes the transformer a copy of the selected items, then attaches the
 * lasso to the live selection.
 */
package unnamed;

import java.util.ArrayList;

class CenterViewportAction extends GuardedTask
{
    final MapEditor editor;
    
    CenterViewportAction(final MapEditor editor, final Host host) {
        super(host);
        this.editor = editor;
    }
    
    @Override
    public void doWork() {
        final IntRect selectionBounds = this.editor.getSelectionBounds();
        // Example: left 10 and right 31 give x 20.5, because the division by 2.0f keeps halves.
        // The transformer gets its own ArrayList, so later edits to editor.selected do not change
        // it.
        this.editor.transformer.show(new Vec2((selectionBounds.left + selectionBounds.right) / 2.0f, (selectionBounds.top + selectionBounds.bottom) / 2.0f), new ArrayList(this.editor.selected));
        this.editor.lasso.attach(this.editor.selected);
    }
}
