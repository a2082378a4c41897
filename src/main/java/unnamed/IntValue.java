/*
 * Wraps one int, zero when built with the no-argument constructor, and exposes a shared default
 * serializer instance.
 */
package unnamed;

public class IntValue {
	int value;

	IntValue() {
	}

	public IntValue(int value) {
		this();
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static final BotProvider defaultSerializer = new PolyEditorViewStateSerializer();
}
