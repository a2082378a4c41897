package unnamed;

import java.io.IOException;

/**
 * On a click: stores the config, adds the host's account to its admins, writes the config file, then
 * launches the server.
 */
class ConfigSaveListener implements ActionEventListener {
	final GameHost owner;

	ConfigSaveListener(GameHost owner) {
		this.owner = owner;
	}

	public void handle(ActionInfo event) {
		if (event.getAction() == UiEventType.BUTTON_CLICKED) {
			try {
				if (false) throw new IOException(); // the calls below throw it undeclared
				owner.serverList.loadSettings(owner.server);
				owner.server.addUuid(owner.hostOptions.getSession().getState().getVaporId());
				owner.saveServer(owner.server);
				owner.startServer(owner.server);
			} catch (IOException e) {
				GameHost.LOG.error(e, e);
				owner.progress.show(owner.window, "Saving of config file " + owner.serverDir() + " failed. " + e.getMessage(), "Error saving config", MessageLevel.ERROR);
			} catch (Exception e) {
				GameHost.LOG.error(e, e);
				owner.progress.show(owner.window, e.getMessage(), "Error launching server", MessageLevel.ERROR);
			}
		}
	}
}
