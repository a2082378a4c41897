/*
 * Outcomes of reading a command. isValidCommand treats INVALID_COMMAND, EOF and CORRUPT as
 * failures and every other value as a valid command.
 */
package unnamed;

public enum ParseStatus {

	INVALID_COMMAND,

	EOF,

	CORRUPT,

	VERSION_REQUEST,

	VERSION_RESPONSE;


	public static boolean isValidCommand(ParseStatus status) {
		switch (status) {
			case INVALID_COMMAND:
				return false;

			case EOF:
				return false;

			case CORRUPT:
				return false;

			default:
				return true;
		}
	}
}
