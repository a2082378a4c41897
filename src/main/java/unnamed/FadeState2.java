package unnamed;

/**
 * Fade lifecycle stages for a displayed element.
 */
public enum FadeState2 {
	AVAILABLE,

	FADING_IN,

	DISPLAYING,

	FADING_OUT;
}
