/*
 * Records one key press or release together with the input state it came from, so handlers can ask
 * about other keys, and tracks whether a handler has consumed it.
 */
package unnamed;

public class KeyboardEvent extends InputBinding {
	private final InputState source;
	private int keyCode;
	private char keyChar;
	private boolean pressed;
	private boolean consumable;
	private boolean consumed;

	public KeyboardEvent(InputState source, int keyCode, char keyChar, boolean keyDown, boolean consumable) {
		this.source = source;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
		this.pressed = keyDown;
		this.consumable = consumable;
	}

	/**
	 * The consumable flag is not included in this text.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append("key='").append(this.keyCode).append("'");
		builder.append(", ").append("ch='").append(this.keyChar).append("'");
		builder.append(", ").append("pressed='").append(this.pressed).append("'");
		builder.append(", ").append("consumed='").append(this.consumed).append("'");
		return builder.toString();
	}

	public boolean isKeyDown(int keyCode) {
		return this.source.isKeyDown(keyCode);
	}

	@Override
	public InputDevice getDevice() {
		return InputDevice.KEYBOARD;
	}

	@Override
	public int getCode() {
		return getKeyCode();
	}

	/** Get the key code */
	public int getKeyCode() {
		return keyCode;
	}

	public char getKeyChar() {
		return this.keyChar;
	}

	@Override
	public boolean isPressed() {
		return this.pressed;
	}

	/**
	 * Reports the consumable flag given to the constructor, not live key state; use isKeyDown for
	 * that.
	 */
	@Override
	public boolean isHeld() {
		return this.consumable;
	}

	@Override
	public void clearState() {
		this.consumed = true;
	}

	public boolean isConsumed() {
		return this.consumed;
	}
}
