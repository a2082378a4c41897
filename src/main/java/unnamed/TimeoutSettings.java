/*
 * Holds one integer timeout, 120 by default, with a shared serializer.
 */
package unnamed;

public class TimeoutSettings {
	int timeout = 120;
	
	public int getTimeout () {
		return timeout;
	}
	
	public void setTimeout (int timeout) {
		this.timeout = timeout;
	}
	
	public static final BotProvider SERIALIZER = new LevelModeConfigSerializer ();
}
