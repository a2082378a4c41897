/*
 * Enumerates command kinds exchanged with the game server, plus three markers for invalid, ended
 * or corrupt input.
 */
package unnamed;

public enum CommandType {
	INVALID_COMMAND,
	EOF,
	CORRUPT,
	
	GAME_SERVER_GET_CHALLENGE_ID,
	GAME_SERVER_ADD_RESPONSE,
	GAME_SERVER_CHALLENGE_RESPONSE,
	
	GAME_SERVER_KEEP_LOGGEDIN,
	
	GAME_SERVER_HELLO_RESPONSE,
	GAME_SERVER_KEEP_LOGGEDIN_RESPONSE;
	
	/**
	 * Any constant other than the three markers reaches the default and counts as valid.
	 */
	public static boolean isValid(CommandType commandType) {
		switch (commandType) {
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
