/*
 * Maps a ResourceConfig to and from XML attributes: a version, defaulting to Version.ZERO when
 * absent, and a list of file entries. write and createBot use the same attribute names, so what
 * one writes the other reads.
 */
package unnamed;

class ResourceConfigSerializer implements BotProvider
{
    public String getName()
    {
        return "ResourceConfig";
    }

    public ResourceConfig createBot(XmlAttributeReader r)
    {
        ResourceConfig vsc = new ResourceConfig();
        
        vsc.version = (Version)r.getObject("version", Version.serializer,
                Version.ZERO);
        
        vsc.resources = r.getList("resources",
                FileEntry.SERIALIZER);
        
        return vsc;
    }

    public void write(ResourceConfig vsc, ElementWriter w)
    {
        w.setObject("version",
                vsc.version,
                Version.serializer);
        
        w.setCollection("resources", vsc.resources, FileEntry.SERIALIZER);
    }

    public void configure(Object obj, ElementWriter w)
    {
        write((ResourceConfig)obj, w);
    }

}
