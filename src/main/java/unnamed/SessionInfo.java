/*
 * A mutable holder of a player profile, a game key, a game id and an enabled flag, with a shared
 * codec. toString prints the first three in angle brackets, each value between a backtick and an
 * apostrophe. The enabled flag is left out of that text.
 */
package unnamed;

import java.util.UUID;

public class SessionInfo {
	public static final Codec CODEC = new SessionInfoSerializer ();
	
	private PlayerProfile userInfo;
	private UUID gameKey;
	private int gameId;
	private boolean enabled;

	public PlayerProfile getUserInfo () {
		return userInfo;
	}
	
	public void setUserInfo (PlayerProfile userInfo) {
		this.userInfo = userInfo;
	}
	
	public UUID getGameKey () {
		return gameKey;
	}

	public void setGameKey (UUID gameKey) {
		this.gameKey = gameKey;
	}

	public int getGameId () {
		return gameId;
	}

	public void setGameId (int gameId) {
		this.gameId = gameId;
	}
	
	@Override
	public String toString () {
		// For example, null profile and key with id 7 give <userInfo=`null', gameKey=`null',
		// gameId=`7'>.
		StringBuilder result = new StringBuilder ();
		result.append ("<");
		result.append ("userInfo=`").append (userInfo).append ("'");
		result.append (", gameKey=`").append (gameKey).append ("'");
		result.append (", gameId=`").append (gameId).append ("'");
		result.append (">");
		return result.toString ();
	}

	public boolean isEnabled () {
		return enabled;
	}

	public void setEnabled (boolean value) {
		enabled = value;
	}
}
