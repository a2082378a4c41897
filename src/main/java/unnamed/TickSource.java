package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Provides helper functions used to support drag and drop. The main thing this
 * class does for us is encapsulate the logic of keeping track of when to snap
 * while the cursor moves.
 */
public abstract class TickSource {
    private final Vec2 startPoint = new Vec2();
    private final Vec2 accumulated = new Vec2();
    private Object dragObject;

    public void beginDrag(MouseEvent event, Object obj) {
        dragObject = obj;
        accumulated.setZero();
        // Each new drag starts with no leftover offset.
        startPoint.set(event.getPoint().x, event.getPoint().y);
    }

    public Object getDragObject() {
        return dragObject;
    }

    public Point drag(MouseEvent event) {
        int newX = event.getPoint().x;
        int newY = event.getPoint().y;

        // Compute floating point drag offset and add it to
        // the accumulated offset vector.
        accumulated.x += (newX - startPoint.x) / getSnapScale();
        // y is subtracted, so moving the mouse down gives a negative y.
        accumulated.y -= (newY - startPoint.y) / getSnapScale();

        // Determine by how many ticks we have traveled.
        int xTicks = Math.round(accumulated.x / getSnapSize()) * getSnapSize();
        int yTicks = Math.round(accumulated.y / getSnapSize()) * getSnapSize();

        // Reduce the accumulated diff by the number of ticks we are now posting.
        accumulated.x -= xTicks;
        accumulated.y -= yTicks;

        // Store this point for next time.
        startPoint.set(newX, newY);

        return new Point(xTicks, yTicks);
    }

    public void endDrag() {
        dragObject = null;
    }

    public abstract int getSnapSize();
    public abstract float getSnapScale();
}
