package unnamed;

/**
 * Maps ObjectiveGameModeConfig to XML attributes; the attribute names must stay the same in read
 * and write.
 */
class ObjectiveGameModeConfigSerializer extends OptionCodec
{

    ObjectiveGameModeConfigSerializer(OptionCodec codec)
    {
        super(codec);
    }

    @Override
    public String getTypeName()
    {
        return "ObjectiveGameModeConfig";
    }

    @Override
    public ObjectiveGameModeConfig createConfig()
    {
        return new ObjectiveGameModeConfig();
    }

    public void readFields(ObjectiveGameModeConfig dest, XmlAttributeReader src)
    {
        // A missing attribute keeps the value already in dest, so a fresh config supplies the
        // defaults.
        dest.gamesPerRound = src.getInteger("gamesPerRound", Integer.valueOf(dest.getGamesPerRound()));
        dest.betweenGameTimeSeconds = src.getInteger("betweenGameTimeSeconds", Integer.valueOf(dest.getBetweenGameTimeSeconds()));
    }

    public void writeFields(ObjectiveGameModeConfig src, ElementWriter dest)
    {
        dest.setInt("gamesPerRound", src.gamesPerRound);
        dest.setInt("betweenGameTimeSeconds", src.betweenGameTimeSeconds);
    }

    @Override
    public void writeObject(Object src, ElementWriter dest)
    {
        writeFields((ObjectiveGameModeConfig) src, dest);
    }

    @Override
    public void readObject(Object dest, XmlAttributeReader src)
    {
        readFields((ObjectiveGameModeConfig) dest, src);
    }

}
