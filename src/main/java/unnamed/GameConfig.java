/*
 * Global static settings read across the program: debug and verbose flags, the current server
 * session, and default network condition and selection values.
 */
package unnamed;

public class GameConfig
{
	public static final NetworkCondition getConfig()
	{
		return null;
	}

	private static final NetworkCondition defaultConfig = new NetworkCondition(0, 0, 0.0, Integer.MAX_VALUE);
	public static boolean debugMode = false;
	public static boolean verboseMode = false;
	public static GameServer currentSession = null;
	public static final Selection defaultSettings = new Selection(PlaneType.LOOPY, 1, 1, 1);
}
