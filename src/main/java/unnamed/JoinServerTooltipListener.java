/*
 * Given a game server, shows a tooltip on the owner's name row saying the user is playing there
 * and can click to join; the server-list response overload does nothing.
 */
package unnamed;

class JoinServerTooltipListener implements Attachable {
	final UserChatPanel owner;

	JoinServerTooltipListener(UserChatPanel owner) {
		this.owner = owner;
	}

	public void attach(ServerListResponse game) {

	}

	public void attach(GameServerInfo server) {
		String username = String.valueOf(this.owner.user.getName());
		String serverName = server.getServerName();
		String title = username + " is playing on server " + serverName + ". Click to join that server.";
		this.owner.nameRow.showTooltip(title, owner.nameRow, UiEventType.MOUSE_OVER);
	}
}
