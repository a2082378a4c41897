package unnamed;

/**
 * A widget belonging to a {@link Challenge}. The base implementation does
 * nothing.
 */
public class ChallengeReward
{
    /** The parent Challenge */
    private final Challenge parent;

    /**
     * Creates a new widget instance.
     * 
     * @param parent {@link #parent}
     */
    public ChallengeReward(Challenge parent)
    {
        super();
        // Only the parent is stored; this class keeps no other state.
        this.parent = parent;
    }

    /**
     * Invoked when the widget is attached; does nothing by default.
     */
    public void onAttach()
    {
        
    }

    /**
     * Invoked when the widget is detached; does nothing by default.
     */
    public void onDetach()
    {
        
    }

    /**
     * @return true; widgets are visible by default
     */
    public boolean isVisible()
    {
        // A fixed result; a subclass overrides this to hide the widget.
        return true;
    }

    /**
     * Updates the widget; does nothing by default.
     * 
     * @param parentPlane the Plane being updated
     */
    public void onUpdate(Plane parentPlane)
    {
        
    }

    /**
     * @return the text description of the widget's current state
     */
    public String getTooltip()
    {
        // Returns null by default, meaning no tooltip.
        return null;
    }

    /**
     * Returns 0 by default.
     */
    public float getAlpha()
    {
        // Fixed at 0 whatever the state; a subclass overrides this for another value.
        return 0;
    }

    /**
     * @return {@link #parent}
     */
    public Challenge getParent()
    {
        return parent;
    }
}
