/*
 * Lets a collision shape switch among several precomputed states. Each state's points, body and
 * child polygons are built once through setState and later restored via setShape. setStates must
 * run before setStateIndex, since it allocates the per-state caches.
 */
package unnamed;

public class CachedStateSet
    extends ConcaveCollisionGrid
{
    private ServerArrays[] states;
    private int currentIndex = -1;
    private Vec2[][] cachedPoints;
    private Polygon[] cachedBounds;
    private Polygon[][] cachedLists;
    
    public CachedStateSet(boolean fixed)
    {
        super(fixed);
    }
    
    public void setStates(ServerArrays... states)
    {
        this.states = states;
        cachedPoints = new Vec2[states.length][];
        cachedBounds = new Polygon[states.length];
        cachedLists = new Polygon[states.length][];
        // Resetting the index forces setStateIndex(0) below to apply the first state; an empty
        // states array makes that call throw.
        currentIndex = -1;
        
        setStateIndex(0);
    }
    
    /**
     * Switches to the given state, caching the shapes built for it.
     */
    public void setStateIndex(int stateIndex)
    {
        // Asking for the current index again does nothing.
        if (stateIndex != currentIndex)
        {
            currentIndex = stateIndex;
            
            // A null points entry marks a state that was never built; its shape is computed by
            // setState and then captured from the base class.
            if (cachedPoints[stateIndex] == null)
            {
                setState(states[stateIndex]);
                cachedPoints[stateIndex] = getPoints();
                cachedBounds[stateIndex] = getBody();
                cachedLists[stateIndex] = getChildren();
            }
            else
            {
                setShape(cachedPoints[stateIndex],
                        cachedBounds[stateIndex],
                        cachedLists[stateIndex]);
            }
        }
    }
}
