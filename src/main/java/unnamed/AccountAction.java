/*
 * Names three account operations: create, update and password reset.
 */
package unnamed;

public enum AccountAction {
	CREATE, UPDATE, RESET_PASSWORD
}
