package unnamed;

/**
 * Pairs a user with a game id; the fields remain unset after the no-argument constructor.
 */
public class UserGameInfo {
	private UserInfo userInfo;
	private int gameId;

	public UserGameInfo() {
	}

	public UserGameInfo(UserInfo userInfo, int gameId) {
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

	public UserInfo getUserInfo() {
		return this.userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getGameId() {
		return this.gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public static final Factory DEFAULT = new UserGameInfoFactory();
}
