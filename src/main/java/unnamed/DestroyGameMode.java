package unnamed;

/**
 * Serializer for the base destroy game mode; reads and writes no data.
 */
class DestroyGameMode extends OptionCodec
{
    /** Creates a new destroy game mode instance. */
    public DestroyGameMode()
    {
        super(Option.defaultSerializer);
    }

    public String getName()
    {
        return "BaseDestroyGameMode";
    }

    @Override
    public DefaultEffect create()
    {
        return new DefaultEffect();
    }

    /**
     * This mode stores no data, so reading and writing do nothing.
     */
    public void readData(DefaultEffect bean, XmlAttributeReader elem)
    {
        
    }

    public void writeData(DefaultEffect bean, ElementWriter elem)
    {
        
    }

    @Override
    public void writeTo(Object bean, ElementWriter elem)
    {
        // The casts throw for beans that are not DefaultEffect.
        writeData((DefaultEffect) bean, elem);
    }

    @Override
    public void readFrom(Object bean, XmlAttributeReader elem)
    {
        readData((DefaultEffect) bean, elem);
    }
}
