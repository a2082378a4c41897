/*
 * Runnable that reloads the error log's resource, logging any IOException to the menu bar's logger
 * instead of letting it escape.
 */
package unnamed;

import java.io.IOException;

class RefreshResourcesAction implements Runnable {

	final MainMenuBar owner;

	private final ErrorLog task;

	RefreshResourcesAction(MainMenuBar owner, ErrorLog task) {
		this.owner = owner;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			if (false) {
				throw (IOException) null;
			}
			task.reloadResource();
		} catch (IOException err) {
			MainMenuBar.logger.error(err, err);
		}
	}

}
