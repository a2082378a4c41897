package unnamed;

/**
 * Supplies a GameServerInfo on demand.
 */
public interface Provider
{
	GameServerInfo get();
}
