package unnamed;

/**
 * Supplies a ServerInfo2 on demand.
 */
public interface Provider
{
	ServerInfo2 get();
}
