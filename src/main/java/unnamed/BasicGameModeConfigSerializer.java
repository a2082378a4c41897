/*
 * Maps an Option to and from XML attributes under the name "BasicGameModeConfig", with no parent
 * codec. The untyped writeTo and readFrom cast their argument and hand it to the typed field
 * methods; on read, each field's current value is passed as the default, so a fresh Option from
 * create supplies it.
 */
package unnamed;

class BasicGameModeConfigSerializer extends OptionCodec
{

    public BasicGameModeConfigSerializer()
    {
        super(null);
    }

    @Override
    public String getName()
    {
        return "BasicGameModeConfig";
    }

    @Override
    public Option create()
    {
        return new Option();
    }

    public void readFields(Option dest, XmlAttributeReader src)
    {
        // Attribute names differ from the accessors: RoundLimit feeds level, roundTimeSeconds
        // capacity, warmupTimeSeconds spacing; writeFields must use the same three names to
        // round-trip.
        dest.setLevel(src.getInteger("RoundLimit", Integer.valueOf(dest.getLevel())));
        dest.setCapacity(src.getInteger("roundTimeSeconds", Integer.valueOf(dest.getCapacity())));
        dest.setSpacing(src.getInteger("warmupTimeSeconds", Integer.valueOf(dest.getSpacing())));
    }

    public void writeFields(Option src, ElementWriter dest)
    {
        dest.setInt("RoundLimit", src.getLevel());
        dest.setInt("roundTimeSeconds", src.getCapacity());
        dest.setInt("warmupTimeSeconds", src.getSpacing());
    }

    @Override
    public void writeTo(Object src, ElementWriter dest)
    {
        writeFields((Option) src, dest);
    }

    @Override
    public void readFrom(Object dest, XmlAttributeReader src)
    {
        readFields((Option) dest, src);
    }


}
