package unnamed;

/**
 * The device an input event or key binding comes from; NULL is no device (an unbound slot).
 */
public enum InputDevice
{
	/**
	 * compareBindings sorts by this order; reordering the constants changes how bindings sort.
	 */
	KEYBOARD, MOUSE, NULL
}
