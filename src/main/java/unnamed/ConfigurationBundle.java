/*
 * Holds one client's settings objects and tells registered listeners about changes when asked.
 * Each final settings object is created once, and setters and copyFrom copy values into those
 * objects instead of swapping them, so references handed out by the getters stay live. copyFrom
 * and the copy constructor leave the session state and server address untouched.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConfigurationBundle
{
  private final PortSetting displaySettings;
  private final DisplaySettings audioSettings;
  private final SoundSettings inputSettings;
  private final CompositeList networkSettings;
  private final SwearFilter gameSettings;
  private final VisibilityState graphicsSettings;
  private SessionState profileSettings;
  private HostAddress serverAddress;
  /**
   * Raw list of ConfigListener instances in registration order; addListener keeps it free of
   * duplicates.
   */
  private List listeners = new ArrayList();
  public static final BotProvider SERIALIZER = new AltitudeOptionsSerializer();

  public ConfigurationBundle() {
    this.displaySettings = new PortSetting();
    this.audioSettings = new DisplaySettings();
    this.inputSettings = new SoundSettings();
    this.networkSettings = new CompositeList();
    this.profileSettings = new SessionState();
    this.gameSettings = new SwearFilter();
    this.graphicsSettings = new VisibilityState();
  }

  public ConfigurationBundle(ConfigurationBundle other)
  {
    // this() builds fresh settings objects first, because copyFrom copies into existing ones.
    this();
    copyFrom(other);
  }

  @Override
  public String toString()
  {
    // Only four of the settings objects appear in the string.
    return CollectionUtils.listOf(new Object[] { this.displaySettings, this.audioSettings, this.inputSettings, this.profileSettings }).toString();
  }

  public void copyFrom(ConfigurationBundle other) {
    this.displaySettings.copyPortFrom(other.getPortSetting());
    this.audioSettings.copyFrom(other.getDisplaySettings());
    this.inputSettings.copyFrom(other.getInputSettings());
    // Network settings go through addAll rather than a copy method, so entries already here are
    // kept alongside the other bundle's.
    this.networkSettings.addAll(other.getNetworkSettings());
    this.gameSettings.copyFrom(other.getGameSettings());
    this.graphicsSettings.copyFrom(other.getGraphicsSettings());
  }

  public void addListener(ConfigListener listener) {
    // Removing first means a repeat registration moves the listener to the end instead of adding a
    // second entry, so it is notified once per call.
    removeListener(listener);
    this.listeners.add(listener);
  }

  public void removeListener(ConfigListener listener) {
    this.listeners.remove(listener);
  }

  public void notifyListeners() {
    // Listeners must not add or remove listeners from onChange, since the ArrayList iterator can
    // then throw ConcurrentModificationException.
    for (Iterator iterator = this.listeners.iterator(); iterator.hasNext(); ) {
      ConfigListener listener = (ConfigListener)iterator.next();
      listener.onChange();
    }
  }

  public PortSetting getPortSetting() {
    return this.displaySettings;
  }

  public void setPortSetting(PortSetting settings) {
    this.displaySettings.copyPortFrom(settings);
  }

  public DisplaySettings getDisplaySettings() {
    return this.audioSettings;
  }

  public void setDisplaySettings(DisplaySettings settings) {
    this.audioSettings.copyFrom(settings);
  }

  public VisibilityState getGraphicsSettings() {
    return this.graphicsSettings;
  }

  public void setGraphicsSettings(VisibilityState settings) {
    this.graphicsSettings.copyFrom(settings);
  }

  public SwearFilter getGameSettings() {
    return this.gameSettings;
  }

  public void setGameSettings(SwearFilter settings) {
    this.gameSettings.copyFrom(settings);
  }

  public SoundSettings getInputSettings() {
    return this.inputSettings;
  }

  public void setInputSettings(SoundSettings settings) {
    this.inputSettings.copyFrom(settings);
  }

  public CompositeList getNetworkSettings() {
    return this.networkSettings;
  }

  public void setNetworkSettings(CompositeList settings) {
    this.networkSettings.addAll(settings);
  }

  public SessionState getSessionState() {
    return this.profileSettings;
  }

  /** The address of the last server this client hosted; kept in memory only, like the profile. */
  public HostAddress getServerAddress() {
    return this.serverAddress;
  }

  public void setServerAddress(HostAddress serverAddress) {
    this.serverAddress = serverAddress;
  }
}
