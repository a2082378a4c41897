package unnamed;

/**
 * Maps GameSettings2 to XML attributes; the attribute names must stay the same in read
 * and write.
 */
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
    public GameSettings2 create()
    {
        return new GameSettings2();
    }

    public void readFields(GameSettings2 dest, XmlAttributeReader src)
    {
        // A missing attribute keeps the value already in dest, so a fresh config supplies the
        // defaults.
        dest.count = src.getInteger("gamesPerRound", Integer.valueOf(dest.getCount()));
        dest.limit = src.getInteger("betweenGameTimeSeconds", Integer.valueOf(dest.getLimit()));
    }

    public void writeFields(GameSettings2 src, ElementWriter dest)
    {
        dest.setInt("gamesPerRound", src.count);
        dest.setInt("betweenGameTimeSeconds", src.limit);
    }

    @Override
    public void writeTo(Object src, ElementWriter dest)
    {
        writeFields((GameSettings2) src, dest);
    }

    @Override
    public void readFrom(Object dest, XmlAttributeReader src)
    {
        readFields((GameSettings2) dest, src);
    }

}
