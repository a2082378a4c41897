package unnamed;

/**
 * Base for mouse events with the input state they came from; button codes are 0-based and -1 means
 * a move without a button.
 */
public abstract class PointerEvent extends InputBinding 
{
	private final InputState source;

	public PointerEvent(InputState source) {
		// Not checked for null; isButtonDown and wasButtonPressed call methods on it.
		this.source = source;
	}

	@Override
	public String toString() {
		// Built only from the abstract getters, so it shows whatever values a subclass reports.
		StringBuilder sb = new StringBuilder();
		sb.append("<");
		sb.append("x=").append(getX());
		sb.append(", y=").append(getY());
		sb.append(", button=").append(getCode());
		sb.append(", pressed=").append(isPressed());
		sb.append(", Dz=").append(getWheelDelta());
		sb.append(", doubleClick=").append(isDoubleClick());
		sb.append(", consumed=").append(isConsumed());
		sb.append(">");
		return sb.toString();
	}
	
	@Override
	public boolean isHeld() {
		// definitionally false
		return false;
	}

    @Override
    public InputDevice getDevice() {
        // Every subclass reports the mouse unless it overrides this method.
        return InputDevice.MOUSE;
    }

	/**
	 * Wraps this event so its coordinates are shifted by the given offset.
	 */
	public PointerEvent withOffset(int offX, int offY) {
		return new OffsetMouseEvent(this, offX, offY);
	}

	public static PointerEvent create(InputState source, int button, boolean pressed, int x, int y, int Dz, boolean doubleClick) {
		// Arguments are passed on in the same order; button uses the 0-based code, with -1 for a
		// move.
		return new DefaultMouseEvent(source, button, pressed, x, y, Dz, doubleClick);
	}

	public InputState getSource() {
		return source;
	}

	// [abstract] Fetch the (0-based) button id (-1 for movement)
	@Override
	public abstract int getCode();

	// [abstract] See if the button was pressed (or released)
	@Override
	public abstract boolean isPressed();

	// [abstract] Fetch the x-coordinate of the mouse
	public abstract int getX();

	// [abstract] Fetch the y-coordinate of the mouse
	public abstract int getY();

	// [abstract] Fetch the delta of the scroll wheel
	public abstract int getWheelDelta();

	// [abstract] Check to see if the event started a double click
	public abstract boolean isDoubleClick();

	// [abstract] Check to see if the event was consumed
	public abstract boolean isConsumed();

	// [abstract] Clear the state of the event
	@Override
	public abstract void clearState();

	// Checks to see if the given button is currently held
	public boolean isButtonDown(int button) {
		// Asks the source state, so any key code works, as TextField does with shift.
		return getSource().isKeyDown(button);
	}

	// Checks to see if the given button was pressed
	public boolean wasButtonPressed(int button) {
		// Reports whether the source state has that mouse button down.
		return getSource().isMouseDown(button);
	}
}
