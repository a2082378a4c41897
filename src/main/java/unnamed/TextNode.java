package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A user interface component that may contain other components.
 */
public abstract class TextNode {
    /** The child components. */
    protected List children;
    
    /** Whether the component is active, usually due to being pressed and still down. */
    private boolean active;

    /**
     * Create a new component group.
     */
    public TextNode() {
        super();
        // This is a raw list, so anything may be added, but deactivate treats every child as a
        // TextNode.
        children = new ArrayList();
    }
    
    @Override
    public String toString() {
        // Only the class name is printed, so two nodes of the same class print alike.
        return getClass().getName();
    }

    /**
     * Get the width, in pixels.
     * @return The width.
     */
    public abstract int getWidth();
    
    /**
     * Get the height, in pixels.
     * @return The height.
     */
    public abstract int getHeight();
    
    /**
     * Draw the component at a given position and size.
     * @param frameAlpha The frame alpha.
     * @param x The x position, in pixels.
     * @param y The y position, in pixels.
     * @param width The width, in pixels.
     * @param height The height, in pixels.
     */
    public abstract void draw(float frameAlpha, int x, int y, int width, int height);
    
    /**
     * Update the component.
     */
    public abstract void measure();

    /**
     * The number of line breaks in this component; a text line ends after one.
     * @return The number of breaks, 0 unless overridden.
     */
    public int getBreakCount() {
        return 0;
    }
    
    /**
     * Return the components for a given value.
     * @param dx The value.
     * @return The components.
     */
    public abstract List getChildrenAt(int dx);
    
    /**
     * Handle a mouse event. Subclasses can expand on this to handle other actions.
     * @param evt The event.
     */
    public void handleEvent(final PointerEvent evt) {
        // Button code 0 sets the active flag from press or release.
        if (evt.getCode() == 0) {
            this.active = evt.isPressed();
        } else if (active) {
            // For other events, an active component lets go once button 0 is no longer held.
            if (!evt.wasButtonPressed(0)) {
                this.active = false;
            }
        }
    }
    
    /**
     * Whether the component is active, usually due to being pressed and still down. 
     * @return If the component is active.
     */
    public boolean isActive() {
        return active;
    }
    
    /**
     * Sets whether the component is active.
     * @param active If the component is active.
     */
    public void setActive(final boolean active) {
        // This affects only this node; children keep their state, unlike with deactivate.
        this.active = active;
    }
    
    /**
     * Deactivates this component and all children.
     */
    public void deactivate() {
        // This node goes first, then its children depth first. A node that is its own descendant
        // would recurse until the stack overflows.
        setActive(false);
        // Children are assumed to all be component groups; any other kind throws on the cast.
        for (TextNode child : (List<TextNode>) children) {
            child.deactivate();
        }
    }
}
