package unnamed;

/**
 * One entry of a friend list as the account server sends it: six flags, the status message shown
 * with it, and the friend's user info, in the game-hosting form while the friend is active.
 */
public class FriendContainer implements Cloneable {
	public static final FriendContainerSerializer SERIALIZER = new FriendContainerSerializer();

	private boolean visible;
	private boolean mobile;
	private boolean active;
	private boolean friend;
	private boolean invited;
	private boolean sixthFlag;
	private HostedGameInfo friendInfo;
	private PlayerInfo userInfo;
	private String statusMessage;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isMobile() {
		return mobile;
	}

	public void setMobile(boolean mobile) {
		this.mobile = mobile;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	public boolean isInvited() {
		return invited;
	}

	public void setInvited(boolean invited) {
		this.invited = invited;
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
	 * The friend's info in whichever form was sent: the hosting form for an active friend.
	 */
	public PlayerInfo getPlayerInfo() {
		// The choice depends only on active, so an active entry with no friend info yields null
		// even when userInfo is set.
		return active ? friendInfo : userInfo;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	@Override
	public FriendContainer clone() {
		try {
			// Object.clone copies fields shallowly: the clone shares friendInfo and userInfo with
			// this entry, so changes to those objects show in both.
			return (FriendContainer) super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable; reaching it means that invariant
			// broke.
			throw new InternalError(e.toString());
		}
	}
}
