package unnamed;

/**
 * A {@link Renderable} with empty bounds and no flags.
 */
public abstract class EmptyBoundsComponent extends Renderable
{
    /**
     * Shared by every instance; callers must not modify the returned rectangle.
     */
    private static final IntRect EMPTY_BOUNDS = new IntRect(0, 0, 0, 0);
    
    @Override
    public void attach(Renderable r)
    {
        
    }

    @Override
    public IntRect getBounds()
    {
        return EMPTY_BOUNDS;
    }

    @Override
    public void updateBounds()
    {
        
    }

    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public int getCollisionFlags()
    {
        return 0;
    }
    

    /** The draw layer; 0 unless a subclass draws elsewhere. */
    public int getLayer()
    {
        return 0;
    }
}
