/*
 * Paints the active map editor for each frame: the canvas is told the scroll offset, the GL matrix
 * is shifted by editorOrigin around the editor's render call, and both are then restored.
 */
package unnamed;

import java.awt.Point;

class EditorRenderer implements FloatCallback {
    final MapEditor editor;

    EditorRenderer(final MapEditor n) {
        editor = n;
    }
    
    public void onValue(final float delta) {
        editor.getCanvas().setScrollOffset(editor.editorOrigin);
        GlDraw.pushMatrix();
        GlDraw.translateBy(editor.editorOrigin.x, editor.editorOrigin.y);
        editor.activeEditor.render(delta);
        GlDraw.popMatrix();
        // Resetting to a zero offset keeps later drawing in the frame unshifted.
        editor.getCanvas().setScrollOffset(new Point());
    }
}
