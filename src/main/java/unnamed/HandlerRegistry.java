package unnamed;

/**
 * Registers the sprite factory type.
 */
@SuppressWarnings("unchecked")
public class HandlerRegistry extends TypeIdRegistry 
{
    /**
     * Creates the registry.
     * 
     * @param game The game
     */
    public HandlerRegistry(Game game)
    {
        super(game);
    }

    @Override
    public void registerTypes()
    {
        // SpriteFactory is the only type registered here.
        register(SpriteFactory.class);
    }
}
