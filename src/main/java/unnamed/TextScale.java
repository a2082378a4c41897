package unnamed;

/**
 * How large a notification's text is shown.
 */
public enum TextScale
{
	/**
	 * Declared from smallest to largest, so the ordinals rise with size.
	 */
	SMALL, MEDIUM, LARGE
}
