/*
 * Kinds of UI events; action listeners compare getAction() with these, as with BUTTON_CLICKED.
 */
package unnamed;

public enum UiEventType {
	BUTTON_CLICKED,
	FOCUSED,
	FOCUS_LOST,
	KEY_TYPED,
	WINDOW_CLOSED_BY_USER,
	MOUSE_OVER,
	BUTTON_PRESSED,

	WINDOW_VISIBLE,
	WINDOW_INVISIBLE,

	OTHER_BUTTON_CLICKED
}
