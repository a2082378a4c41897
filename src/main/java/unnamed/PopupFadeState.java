/*
 * Phases of a popup's cycle: available, fading in, displaying and fading out.
 */
package unnamed;

public enum PopupFadeState {
	AVAILABLE,

	FADING_IN,

	DISPLAYING,

	FADING_OUT;
}
