/*
 * A PointerEvent that wraps another event and replaces only its position. getX and getY return the
 * offsets given at construction. Code, wheel delta, consumed, double-click and pressed are all
 * read from the wrapped event, and clearState is applied to it.
 */
package unnamed;

public class OffsetMouseEvent extends PointerEvent
{
    private int offsetX;
    private int offsetY;
    private PointerEvent wrapped;
    
    protected OffsetMouseEvent(final PointerEvent wrapped, final int offsetX, final int offsetY) {
        // Takes the source from the wrapped event, so the wrapper reports the same origin.
        super(wrapped.getSource());
        this.wrapped = wrapped;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    @Override
    public void clearState() {
        // Clearing acts on the wrapped event, so whoever holds the original sees the change as
        // well.
        this.wrapped.clearState();
    }
    
    @Override
    public int getCode() {
        return this.wrapped.getCode();
    }
    
    @Override
    public int getWheelDelta() {
        return this.wrapped.getWheelDelta();
    }
    
    @Override
    public int getX() {
        return this.offsetX;
    }
    
    @Override
    public int getY() {
        return this.offsetY;
    }
    
    @Override
    public boolean isConsumed() {
        return this.wrapped.isConsumed();
    }
    
    @Override
    public boolean isDoubleClick() {
        return this.wrapped.isDoubleClick();
    }
    
    @Override
    public boolean isPressed() {
        return this.wrapped.isPressed();
    }
}
