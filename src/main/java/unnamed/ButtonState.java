package unnamed;

/**
 * The look a widget takes from its input state: disabled beats pressed, pressed beats focused,
 * focused beats hover.
 */
public enum ButtonState
{
	/**
	 * ButtonBase.isHighlighted treats FOCUSED alone as highlighted.
	 */
	DEFAULT, MOUSE_OVER, FOCUSED, PRESSED, DISABLED
}
