/*
 * XML codec named "ObjectiveGameModeConfig" for ObjectiveGameModeConfig, built on a parent codec
 * passed in. The untyped readFrom and writeTo cast their argument and call the typed field
 * methods, which move two integer fields; on read, each field's current value is the default.
 */
package unnamed;

class ObjectiveGameModeConfigSerializer extends OptionCodec
{

    ObjectiveGameModeConfigSerializer(OptionCodec codec)
    {
        super(codec);
    }

    @Override
    public String getName()
    {
        return "ObjectiveGameModeConfig";
    }

    @Override
    public ObjectiveGameModeConfig create()
    {
        return new ObjectiveGameModeConfig();
    }

    public void readFields(ObjectiveGameModeConfig dest, XmlAttributeReader src)
    {
        // Defaults come through the getters, but the results are assigned straight to the fields,
        // as writeFields reads them.
        dest.count = src.getInteger("gamesPerRound", Integer.valueOf(dest.getCount()));
        dest.limit = src.getInteger("betweenGameTimeSeconds", Integer.valueOf(dest.getLimit()));
    }

    public void writeFields(ObjectiveGameModeConfig src, ElementWriter dest)
    {
        dest.setInt("gamesPerRound", src.count);
        dest.setInt("betweenGameTimeSeconds", src.limit);
    }

    @Override
    public void writeTo(Object src, ElementWriter dest)
    {
        writeFields((ObjectiveGameModeConfig) src, dest);
    }

    @Override
    public void readFrom(Object dest, XmlAttributeReader src)
    {
        readFields((ObjectiveGameModeConfig) dest, src);
    }

}
