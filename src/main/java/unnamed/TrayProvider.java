package unnamed;

public class TrayProvider {
	private static TrayHandler instance;

	/**
	 * Acquires the application-wide tray icon instance if it exists, creating one if
	 * necessary.
	 */
	public static TrayHandler getInstance () {
		if (instance == null) {
			try {
				Class.forName("java.awt.SystemTray");
				instance = new SystemTrayHelper();
			}
			catch (Throwable t) {
				instance = new NullTrayIcon();
			}
		}
		return instance;
	}
}
