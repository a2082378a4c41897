/*
 * Wraps a window with no parent that is placed by hand, cannot take focus and sits at z-order 29.
 * The window holds a root element carrying a border in black at 0.875 alpha. Size, position and
 * visibility calls pass through to the window.
 */
package unnamed;

public class SceneView {
    private UiWindow camera = new UiWindow (null);
    private ElementFactory root;

    public SceneView () {
        camera.setAutoLayout (false);        
        camera.setFocusable (false);
        camera.setZOrder (29);
        
        root = new ElementFactory ();
        camera.addChild (root);
        root.addChild (new StateImageBorder (new RgbaColor (0, 0, 0, 0.875f)), new LayoutLevels (0, 0, 0));
    }
    
    public void resize (int width, int height) {
        camera.setSize (width, height);
        // The root takes the window's client size, so the window's size must be set first.
        root.setSize (camera.getClientSize ());
    }
    
    public void setPosition (int x, int y) {
        camera.setPosition (x, y);
    }
    
    public void setVisible (boolean visible) {
        camera.setVisible (visible);
    }
    
    public boolean isVisible () {
        return camera.isVisible ();
    }
}
