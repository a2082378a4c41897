/*
 * Tracks which catalog unlockables are still locked and announces each one as it becomes unlocked.
 * The constructor marks each entry of Catalog.ALL as locked unless the player's level and perks
 * already meet its requirements. Each challenge event or experience result rechecks the locked
 * entries, flips those now met, and passes each one to every listener, and nothing is locked
 * again. isAvailable further requires canUnlock, which holds for admin users, level tests and
 * always-available catalog entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnlockManager
    implements
        ResultCallback,
		UnlockListener
{
	private LevelState playerData;
	private UnlockTracker requirements;
	private VaporConnection world;
	private Game game;
	private List listeners = new ArrayList();
    /**
     * TRUE means still locked, the inverse of isUnlocked; insertion order follows Catalog.ALL and
     * fixes the order of notifications.
     */
    private Map unlocked = new LinkedHashMap();
	
	public UnlockManager( LevelState playerData, UnlockTracker profile, VaporConnection world, Game game )
	{
		super();
		this.playerData = playerData;
		this.requirements = profile;
		this.world = world;
		this.game = game;
		
		for( Iterator i = Catalog.ALL.iterator(); i.hasNext(); )
        {
            Unlockable unlockable = (Unlockable)i.next();
            unlocked.put( unlockable, Boolean.valueOf( !meetsRequirements( unlockable ) ) );
        }
	}
	
	public void addListener( GameEventListener listener )
	{
		// Removing first keeps a listener in the list at most once, so adding it twice does not
		// double its notifications.
		removeListener( listener );
		listeners.add( listener );
	}
	
	public void removeListener( GameEventListener listener )
	{
		listeners.remove( listener );
	}
	
	public boolean isUnlocked( Unlockable unlockable )
	{
		// Only unlockables from Catalog.ALL have entries; any other gets null, and unboxing it
		// throws NullPointerException.
		return !((Boolean)unlocked.get( unlockable )).booleanValue();
	}
	
    public boolean isAvailable( Unlockable unlockable )
    {
        if( isUnlocked( unlockable ) && canUnlock( unlockable ) )
        {
            return true;
        }
        return false;
    }
    
    public boolean canUnlock( Unlockable unlockable )
    {
        // Admin accounts and level tests can unlock everything; either reference may be null.
        if( this.world != null && this.world.getUser().isAdmin() ||
            this.game != null && this.game.isLevelTest() )
        {
            return true;
        }
        else
        {
            return Catalog.isAlwaysAvailable( unlockable );
        }
    }
    
	private boolean meetsRequirements( Unlockable unlockable )
	{
		// The player's level must reach the unlockable's level, so level 4 fails a level 5
		// requirement; then every perk must be unlocked in the tracker.
		if( playerData.getLevel().getNumber() < unlockable.getLevel() )
		{
			return false;
		}
		for( Iterator i = unlockable.getPerks().iterator(); i.hasNext(); )
        {
            Challenge perk = (Challenge)i.next();
            if( !requirements.isUnlocked( perk ) )
            {
                return false;
            }
        }
		return true;
	}
	
	private void refreshUnlocks()
	{
		List changes = new ArrayList();
		// Entries already FALSE are skipped, so only locked ones are rechecked and none is
		// announced twice.
		for( Iterator i = unlocked.entrySet().iterator(); i.hasNext(); )
		{
			final Map.Entry entry = (Map.Entry)i.next();
            final boolean lastValue = ((Boolean)entry.getValue()).booleanValue();
			if( lastValue )
			{
                Unlockable unlockable = (Unlockable)entry.getKey();
                if( meetsRequirements( unlockable ) )
				{
					changes.add( unlockable );
				}
			}
		}
		
        // Put the changes into the map...
        for( Iterator i = changes.iterator(); i.hasNext(); )
        {
            Unlockable unlockable = (Unlockable)i.next();
            // The map changes and listeners fire only after the scan, one unlockable at a time.
            unlocked.put( unlockable, Boolean.FALSE );
            
            // ...and fire each change:
    		for( Iterator j = listeners.iterator(); j.hasNext(); )
    		{
    			final GameEventListener listener = (GameEventListener)j.next();
    			listener.handle( unlockable );
    		}
        }
	}
	
	public void handle( Challenge Challenge )
	{
		refreshUnlocks();
	}

	public void onResult( ExperienceLevel result )
	{
		refreshUnlocks();
	}
}
