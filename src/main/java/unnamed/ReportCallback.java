package unnamed;

public interface ReportCallback extends Listener3 {

	/**
	 * Called with the SettingsEntry being reported.
	 */
	void onEvent(SettingsEntry reportedObject);

}
