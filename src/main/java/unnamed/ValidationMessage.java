/*
 * Lists the five validation message kinds, from corrupt input to user status.
 */
package unnamed;

public enum ValidationMessage {
	CORRUPT,
	INVALID_COMMAND,
	EOF,
	VALIDATE_USER,
	USER_VALIDATION_STATUS
}
