/*
 * Names four styles of dialog button; only the constants are declared.
 */
package unnamed;

public enum DialogButtonStyle {
  NORMAL, OK_BUTTON, OK_OTHER_BUTTON, OK_BUTTON_NO_ICON;
}
