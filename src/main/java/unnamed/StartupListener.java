/*
 * Startup-notification listener that logs the parameters, strips every double quote from them and
 * opens the result as a file through the owner.
 */
package unnamed;

import com.install4j.api.launcher.StartupNotification;

import java.io.File;

// Opens the file passed in the startup parameters.
class StartupListener implements StartupNotification.Listener {
	final ErrorLog      owner;

	 StartupListener(ErrorLog owner) {
		super();
		this.owner = owner;
	}

	public void startupPerformed (String parameters) {
		ErrorLog.logger.info("startupPerformed: " + parameters);
		// The whole parameter string is treated as a single path.
		File file = new File(parameters.replaceAll("\"", ""));
		owner.openFile(file);
	}
}
