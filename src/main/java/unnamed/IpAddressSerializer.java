/*
 * Stores a host address under the "IP" tag as a hostName string and a port integer. Reading
 * rebuilds the address with port 0 when the attribute is missing, and configure casts the object
 * and delegates to writeAddress.
 */
package unnamed;

class IpAddressSerializer implements BotProvider
{
  public String getName()
  {
    return "IP";
  }

  public HostAddress createBot(XmlAttributeReader reader) {
    String name = reader.getString("hostName");
    int port = reader.getInteger("port", Integer.valueOf(0));
    return new HostAddress(name, port);
  }

  public void writeAddress(HostAddress ha, ElementWriter writer) {
    writer.setString("hostName", ha.getAddress().getHostName());
    writer.setInt("port", ha.getPort());
  }

  public void configure(Object obj, ElementWriter writer)
  {
    writeAddress((HostAddress)obj, writer);
  }
}
