/*
 * Builds a server info snapshot: players are clients minus bots and capacity is max minus bots,
 * both clamped to 0..255. The map is named by its last path segment, and a password is required
 * when the secret code is non-empty. Example: 10 clients, 3 bots and max 16 give 7 players and
 * capacity 13.
 */
package unnamed;

public class ServerInfoProvider implements Provider
{

	private final GameServer owner;

	public ServerInfoProvider( final GameServer pOwner )
	{
		owner = pOwner;
	}

	public GameServerInfo get()
	{
		final Settings settings = owner.getConfig();
		final GameServerInfo packet = new GameServerInfo();
		packet.setGameId( 1 );
		final int max = settings.getMaxPlayers();
		final int servers = owner.getDataHandler().getClients().size();
		final int aircraft = owner.getEntityManager().getBotCount();
		packet.setNumberOfPlayers( MathUtils.clampInt( servers - aircraft, 0, 255 ) );
		packet.setCapacity( MathUtils.clampInt( max - aircraft, 0, 255 ) );
		packet.setServerName( settings.getServerName() );
		final String path = owner.getDataHandler().getMapName();
		packet.setMapName( path.substring( path.lastIndexOf( '/' ) + 1 ) );
		final String password = settings.getSecretCode();
		packet.setPasswordRequired( password != null && password.length() > 0 );
		packet.setHardcore( settings.isDefaultLimits() );
		return packet;
	}
}
