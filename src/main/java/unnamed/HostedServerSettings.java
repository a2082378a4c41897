/*
 * Holds the editable options of a hosted server and forwards loading and saving to each option in
 * the settings array. Each option pairs a help text and a label with regex constraints on its
 * value. The constructor replaces the initial array with three options in the order player count,
 * port, name. loadSettings and saveSettings walk that array in order, calling onEnable and
 * onDisable respectively.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

/**
 * server configuration.
 */
public class HostedServerSettings
{
  /**
   * The constraint requires at least three characters of any kind.
   */
  private TextOption nameSetting = new ServerNameOption(this, "Name of the server", "Server Name", new StringConstraint(".{3,}", "Server Name must be at least 3 characters long."));
  /**
   * Only digits pass, and an empty value fails because at least one digit is required.
   */
  private TextOption portSetting = new PortOption(this, "This is the UDP port which other users will connect to your server on. Make sure this port is open on all your firewalls.", "Port", new StringConstraint("\\d+", "Port must be a number."));
  private TextOption playerCountSetting = new PlayerCountOption(this, "This is the maximum number of players that can connect to your server.", "Num Players", new StringConstraint("\\d+", "Number of players must be a valid number."));
  private StringConstraint[] enabledValidators = { new StringConstraint("(?i)(true)|(false)", "Must be true or false") };
  private TextOption remoteConsoleSetting = new RemoteConsoleOption(this, "Determines whether or not remote console commands are enabled.", "Remote console enabled", this.enabledValidators);
  private StringConstraint[] passwordValidators = { new StringConstraint(".{3,}+", "Password must be at least 3 characters") };
  private TextOption remoteConsolePasswordSetting = new RemoteConsolePasswordOption(this, "Password for login into the remote console.", "Remote console Password", this.passwordValidators);
  private TextOption[] settings = { this.nameSetting, this.portSetting, this.playerCountSetting, this.remoteConsoleSetting, this.remoteConsolePasswordSetting };

  public HostedServerSettings()
  {
    ArrayList list = new ArrayList();
    list.add(this.nameSetting);
    list.add(this.portSetting);
    list.add(this.playerCountSetting);

    // Reversing gives player count, port, name, and this order drives both load and save.
    Collections.reverse(list);
    this.settings = ((TextOption[])list.toArray(new TextOption[list.size()]));
  }

  public TextOption[] getSettings() {
    return this.settings;
  }

  public void loadSettings(Settings appSettings) {
    TextOption[] options = this.settings; int count = options.length; for (int i = 0; i < count; i++) {
      TextOption v = options[i];
      v.onEnable(appSettings);
    }
  }

  public void saveSettings(Settings appSettings) {
    TextOption[] options = this.settings; int count = options.length; for (int i = 0; i < count; i++) {
      TextOption v = options[i];
      v.onDisable(appSettings);
    }
  }
}
