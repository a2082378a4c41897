/*
 * Bean pairing a session request with a game id. toString prints both as <userInfo = ..., gameId =
 * ...>. DEFAULT holds a shared ShapeSerializer.
 */
package unnamed;

public class UserGameInfo {
	private SessionRequest userInfo;
	private int gameId;

	/**
	 * Leaves userInfo null and gameId 0 until the setters are called.
	 */
	public UserGameInfo() {
	}

	public UserGameInfo(SessionRequest userInfo, int gameId) {
		this.userInfo = userInfo;
		this.gameId = gameId;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("<");
		builder.append("userInfo = ").append(this.userInfo);
		builder.append(", gameId = ").append(this.gameId);
		builder.append(">");
		return builder.toString();
	}

	public SessionRequest getUserInfo() {
		return this.userInfo;
	}

	public void setUserInfo(SessionRequest userInfo) {
		this.userInfo = userInfo;
	}

	public int getGameId() {
		return this.gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public static final Codec DEFAULT = new ShapeSerializer();
}
