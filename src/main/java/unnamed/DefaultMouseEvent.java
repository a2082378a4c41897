/*
 * Records one mouse event: the button code, press state, position, wheel delta and double-click
 * flag given to the constructor, plus a consumed flag that starts false.
 */
package unnamed;

public class DefaultMouseEvent extends PointerEvent {
    private int code;
    private boolean pressed;
    private int x;
    private int y;
    private int wheelDelta;
    private boolean doubleClick;
    private boolean consumed;

    protected DefaultMouseEvent(InputState t, int code, boolean pressed,
            int x, int y, int wheelDelta, boolean doubleClick) {
        super(t);
        this.code = code;
        this.pressed = pressed;
        this.x = x;
        this.y = y;
        this.wheelDelta = wheelDelta;
        this.doubleClick = doubleClick;
    }

    public int getCode() {
        return code;
    }

    public boolean isPressed() {
        return pressed;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWheelDelta() {
        return wheelDelta;
    }

    public boolean isDoubleClick() {
        return doubleClick;
    }

    public boolean isConsumed() {
        return consumed;
    }

    /**
     * Clearing marks the event as consumed, so isConsumed returns true from then on; nothing here
     * resets it.
     */
    public void clearState() {
        consumed = true;
    }

}
