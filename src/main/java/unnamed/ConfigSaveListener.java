package unnamed;

import java.io.IOException;

/**
 * On a click: stores the config, sets the session id as its username, writes the config file, then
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
				owner.configStore.save(owner.config);
				owner.config.setUsername(owner.profileHolder.getPlayerSession().getProfile().getSessionId());
				owner.saveConfigFile(owner.config);
				owner.launch(owner.config);
			} catch (IOException e) {
				GameHost.log.error(e, e);
				owner.messageDialog.show(owner.window, "Saving of config file " + owner.getConfigPath() + " failed. " + e.getMessage(), "Error saving config", MessageLevel.ERROR);
			} catch (Exception e) {
				GameHost.log.error(e, e);
				owner.messageDialog.show(owner.window, e.getMessage(), "Error launching server", MessageLevel.ERROR);
			}
		}
	}
}
