package unnamed;

/**
 * Passes null to the parent, unlike the objective serializer, which wraps another codec.
 */
class BasicGameModeConfigSerializer extends OptionCodec
{

    public BasicGameModeConfigSerializer()
    {
        super(null);
    }

    @Override
    public String getTypeName()
    {
        return "BasicGameModeConfig";
    }

    @Override
    public BasicGameModeConfig createConfig()
    {
        return new BasicGameModeConfig();
    }

    public void readFields(BasicGameModeConfig dest, XmlAttributeReader src)
    {
        // The attribute key is "RoundLimit" with a capital R, unlike the other keys; files already
        // written depend on this exact spelling.
        dest.setRoundLimit(src.getInteger("RoundLimit", Integer.valueOf(dest.getRoundLimit())));
        dest.setRoundTimeSeconds(src.getInteger("roundTimeSeconds", Integer.valueOf(dest.getRoundTimeSeconds())));
        dest.setWarmupTimeSeconds(src.getInteger("warmupTimeSeconds", Integer.valueOf(dest.getWarmupTimeSeconds())));
    }

    public void writeFields(BasicGameModeConfig src, ElementWriter dest)
    {
        dest.setInt("RoundLimit", src.getRoundLimit());
        dest.setInt("roundTimeSeconds", src.getRoundTimeSeconds());
        dest.setInt("warmupTimeSeconds", src.getWarmupTimeSeconds());
    }

    @Override
    public void writeObject(Object src, ElementWriter dest)
    {
        writeFields((BasicGameModeConfig) src, dest);
    }

    @Override
    public void readObject(Object dest, XmlAttributeReader src)
    {
        readFields((BasicGameModeConfig) dest, src);
    }


}
