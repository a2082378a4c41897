/*
 * Three dialog kinds: information, error, and a yes/no/cancel choice.
 */
package unnamed;

public enum DialogType {
	INFORMATION, ERROR, YES_NO_CANCEL;
}
