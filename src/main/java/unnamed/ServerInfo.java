/*
 * Mutable holder for a server's name, address, version, description and icon bytes, with one
 * shared static serializer. The copy constructor gives the copy its own icon array. setIconData
 * and getIconData pass the caller's array itself, so later changes to that array show through.
 */
package unnamed;

public class ServerInfo {
  private String name;
  private String address;
  private String version;
  private String description;
  private byte[] iconData;
  public static final BotProvider serializer = new LoginConfigSerializer();

  public ServerInfo() {
  }

  public ServerInfo(ServerInfo other) {
    this.name = other.name;
    this.address = other.address;
    this.version = other.version;
    this.description = other.description;
    // A null icon stays null in the copy; the strings are shared because they are immutable.
    if(other.iconData != null) {
      this.iconData = new byte[other.iconData.length];
      System.arraycopy(other.iconData, 0, this.iconData, 0, this.iconData.length);
    }

  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getAddress() {
    return this.address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public byte[] getIconData() {
    return this.iconData;
  }

  public void setIconData(byte[] iconData) {
    this.iconData = iconData;
  }

  public String getVersion() {
    return this.version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
