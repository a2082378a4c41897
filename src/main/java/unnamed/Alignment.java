package unnamed;

/**
 * Relative alignment between 2 objects
 */
public enum Alignment {

	/**
	 * No positioning given
	 */
	UNSPECIFIED,

	/**
	 * First item on left, second item on right
	 */
	LEFT_RIGHT,

	/**
	 * First item on right, second item on left
	 */
	RIGHT_LEFT,

	/**
	 * First item on top, second item on bottom
	 */
	TOP_BOTTOM,

	/**
	 * First item on bottom, second item on top
	 */
	BOTTOM_TOP,

	/**
	 * Pointing to the left side of the target
	 */
	LEFT,

	/**
	 * Centred on the target
	 */
	CENTER,

	/**
	 * Pointing to the right side of the target
	 */
	RIGHT,

	/**
	 * Pointing to the bottom of the target
	 */
	BOTTOM,

	/**
	 * Pointing to the top of the target
	 */
	TOP
}
