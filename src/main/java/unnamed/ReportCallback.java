/*
 * Request-error handler that also receives the reported SettingsEntry through onEvent.
 */
package unnamed;

public interface ReportCallback extends RequestErrorHandler {

	void onEvent(SettingsEntry reportedObject);

}
