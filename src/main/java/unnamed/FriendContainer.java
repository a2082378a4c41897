package unnamed;

/**
 * One entry of a friend list as the account server sends it: six flags, the text shown with it,
 * and the friend's user info, in the game-hosting form when the friendship is mutual.
 */
public class FriendContainer implements Cloneable {
	public static final FriendContainerSerializer SERIALIZER = new FriendContainerSerializer();

	private boolean firstFlag;
	private boolean secondFlag;
	private boolean mutual;
	private boolean fourthFlag;
	private boolean fifthFlag;
	private boolean sixthFlag;
	private HostedGameInfo friendInfo;
	private PlayerInfo userInfo;
	private String text;

	public boolean isFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	public boolean isSecondFlag() {
		return secondFlag;
	}

	public void setSecondFlag(boolean secondFlag) {
		this.secondFlag = secondFlag;
	}

	public boolean isMutual() {
		return mutual;
	}

	public void setMutual(boolean mutual) {
		this.mutual = mutual;
	}

	public boolean isFourthFlag() {
		return fourthFlag;
	}

	public void setFourthFlag(boolean fourthFlag) {
		this.fourthFlag = fourthFlag;
	}

	public boolean isFifthFlag() {
		return fifthFlag;
	}

	public void setFifthFlag(boolean fifthFlag) {
		this.fifthFlag = fifthFlag;
	}

	public boolean isSixthFlag() {
		return sixthFlag;
	}

	public void setSixthFlag(boolean sixthFlag) {
		this.sixthFlag = sixthFlag;
	}

	public HostedGameInfo getFriendInfo() {
		return friendInfo;
	}

	public void setFriendInfo(HostedGameInfo friendInfo) {
		this.friendInfo = friendInfo;
	}

	public PlayerInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(PlayerInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * The friend's info in whichever form was sent: the hosting form for a mutual friend.
	 */
	public PlayerInfo getPlayerInfo() {
		return mutual ? friendInfo : userInfo;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public FriendContainer clone() {
		try {
			return (FriendContainer) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
