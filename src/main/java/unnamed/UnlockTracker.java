/*
 * Tracks which registered challenges are unlocked, storing them as bit sets in a DataCache.
 * Challenge id n lives under key 0x30d40 + n/32, in byte (n%32)/8 at bit n%8. The constructor
 * loads the flag of every registered challenge. unlock sets the flag in memory and in the cache,
 * credits the level state, and then notifies the listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UnlockTracker
{
	private static final Logger LOG = Logger.getLogger( UnlockTracker.class );
	private DataCache store;
	private Map unlocked;
	private List listeners;
	private StatsHandler levelState;

	public UnlockTracker(DataCache cache)
	{
		listeners = new ArrayList();
		store = cache;
		unlocked = new HashMap();
		List ids = new ArrayList(Registry.byId.keySet());
		Collections.sort(ids);
		// Ids are sorted only to find the first and last 32-id blocks. An empty Registry.byId
		// makes get(0) throw.
		int firstBlock = ((Integer) ids.get(0)).intValue() / 32;
		int lastBlock = ((Integer) ids.get(ids.size() - 1)).intValue() / 32;
		// each block of 32 challenge ids is stored as a bit set under its own key
		for(int block = firstBlock; block <= lastBlock; block++)
		{
			byte data[] = cache.getData(0x30d40 + block);
			for(int l = 0; l < 32; l++)
			{
				Challenge ufc = (Challenge) Registry.byId.get(Integer.valueOf(	32 * block + l));
				if(ufc != null)
				{
					int byteIndex = l / 8;
					int bitIndex = l % 8;
					// A block never stored reads as all locked. For example, id 45 is block 1,
					// position 13, byte 1, bit 5.
					boolean flag = data != null && (data[byteIndex] & 0xff & 1 << bitIndex) != 0;
					unlocked.put(ufc, Boolean.valueOf(flag));
				}
			}

		}

	}

	/**
	 * The level state that is credited with a challenge's points when the challenge is unlocked.
	 */
	public void setLevelState(StatsHandler levelState)
	{
		this.levelState = levelState;
	}

	public void addListener(UnlockListener unlocklistener)
	{
		// Removing first keeps a listener from being added twice.
		removeListener(unlocklistener);
		listeners.add(unlocklistener);
	}

	public void removeListener(UnlockListener unlocklistener)
	{
		listeners.remove(unlocklistener);
	}

	public boolean isUnlocked(Challenge ufc)
	{
		// A challenge not registered at construction has no entry, so unboxing throws
		// NullPointerException.
		return ((Boolean) unlocked.get(ufc)).booleanValue();
	}

	private boolean isLockedByRequirement(Challenge ufc)
	{
		Unlockable challresmanager = (Unlockable) Catalog.unlockables.get(ufc.getType());
		if(challresmanager == null)
		{
			LOG.warn("nullUFC");
			// A type with no catalog entry counts as locked, so such a challenge can never be
			// unlocked.
			return true;
		}
		return !store.getPersister().isAvailable(challresmanager);
	}

	public boolean isUnlockable(Challenge ufc)
	{
		return !isUnlocked(ufc) && !isLockedByRequirement(ufc);
	}

	public void unlock(Challenge ufc)
	{
		if(!isUnlockable(ufc))
			return;
		unlocked.put(ufc, Boolean.valueOf(true));
		int id = ufc.getId();
		int key = 0x30d40 + id / 32;
		int bit = id % 32;
		int byteIndex = bit / 8;
		int bitIndex = bit % 8;
		byte data[] = store.getData(key);
		if(data == null)
			data = new byte[4];
		// Writes a modified copy instead of the cached array; an unsaved block starts as four zero
		// bytes.
		byte updated[] = new byte[data.length];
		System.arraycopy(data, 0, updated, 0, data.length);
		updated[byteIndex] |= 1 << bitIndex;
		store.putData(key, updated);
		// Dereferences levelState without a check, so setLevelState must come before the first
		// successful unlock.
		levelState.onAchievement(ufc);
		UnlockListener unlocklistener;
		// The update clause calls handle after each next(), so each listener gets the challenge in
		// registration order.
		for(Iterator iterator = listeners.iterator(); iterator.hasNext(); unlocklistener
				.handle(ufc))
			unlocklistener = (UnlockListener) iterator.next();

	}
}
