package unnamed;

/**
 * Serializer for the base destroy game mode; reads and writes no data.
 */
class DestroyGameMode extends ConfigSerializer
{
    /** Creates a new destroy game mode instance. */
    public DestroyGameMode()
    {
        super(BasicGameModeConfig.DESTROY);
    }

    public String getName()
    {
        return "BaseDestroyGameMode";
    }

    @Override
    public DefaultEffect createData()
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
    public void write(Object bean, ElementWriter elem)
    {
        // The casts throw for beans that are not DefaultEffect.
        writeData((DefaultEffect) bean, elem);
    }

    @Override
    public void read(Object bean, XmlAttributeReader elem)
    {
        readData((DefaultEffect) bean, elem);
    }
}
