/*
 * Reads and writes the port of the PortSetting from getInstance under the attribute "port".
 */
package unnamed;

/**
 * An externalizer for {@link PortSetting}.
 */
class NetworkOptionsCodec implements BotProvider
{
    public String getName()
    {
        return "NetworkOptions";
    }

    public PortSetting createBot(XmlAttributeReader elem)
    {
        PortSetting network = PortSetting.getInstance();

        // If the attribute is absent, the instance's current port is the default, so the stored
        // value stays as it was.
        network.port = elem.getInteger("port", Integer.valueOf(network.getPort()));

        return network;
    }

    public void writeOptions(PortSetting bean, ElementWriter elem)
    {
        elem.setInt("port", bean.port);
    }

    public void configure(Object bean, ElementWriter elem)
    {
        writeOptions((PortSetting) bean, elem);
    }
}
