/*
 * Extends a login session with the game the client is in: its id, the game server address, whether
 * chat is hosted, and a chat routing byte.
 */
package unnamed;

public class HostedGameInfo extends LoginSession
{

	protected int gameId;

	protected HostAddress gameServerIp;

	protected boolean hostingChat;

	protected byte chatRoutingHeader;

	public HostedGameInfo()
	{

	}

	public HostedGameInfo(LoginSession ls)
	{
		super(ls);
	}

	@Override
	public String toString()
	{
		// Drops the last character of the parent's string and closes it again with '>' after the
		// new fields. An empty parent string makes replace throw StringIndexOutOfBoundsException.
		StringBuilder builder = new StringBuilder(super.toString());
		builder.replace(builder.length() - 1, builder.length(), "");
		builder.append(", gameId=").append(gameId);
		builder.append(", gameServerIp=").append(gameServerIp);
		builder.append(", hostingChat=").append(hostingChat);
		builder.append(", chatRoutingHeader=").append(chatRoutingHeader);
		builder.append(">");
		return builder.toString();
	}

	public int getGameId()
	{
		return gameId;
	}

	public void setGameId(int gameId)
	{
		this.gameId = gameId;
	}

	public HostAddress getGameServerIp()
	{
		return gameServerIp;
	}

	/**
	 * In a game while a game server address is known.
	 */
	public boolean isInGame()
	{
		return gameServerIp != null;
	}

	public void setGameServerIp(HostAddress gameServerIp)
	{
		this.gameServerIp = gameServerIp;
	}

	@Override
	protected HostedGameInfo clone()
	{
		// The address is copied through its copy constructor so the clone does not share it; a
		// null address stays null.
		HostedGameInfo copy = (HostedGameInfo) super.clone();
		if (this.gameServerIp != null)
		{
			copy.gameServerIp = new HostAddress(this.gameServerIp);
		}
		return copy;
	}

	public boolean isHostingChat()
	{
		return hostingChat;
	}

	public void setHostingChat(boolean hostingChat)
	{
		this.hostingChat = hostingChat;
	}

	public byte getChatRoutingHeader()
	{
		return chatRoutingHeader;
	}

	public void setChatRoutingHeader(byte chatRoutingHeader)
	{
		this.chatRoutingHeader = chatRoutingHeader;
	}
}
