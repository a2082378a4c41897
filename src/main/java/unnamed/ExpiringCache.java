package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * A list of bans that are dropped once expired.
 */
public class ExpiringCache
{
    private boolean dirty;
    
    /** the default serializer for bans **/
    public static final BotProvider DEFAULT_SERIALIZER = new BanListSerializer();

    /** our bans, indexed by ip **/
    Map entriesByHash = new HashMap();
    /** our bans, indexed by hwid **/
    Map entriesById = new HashMap();
    

    /**
     * Removes every ban whose end is strictly before time, so a ban ending exactly at time
     * survives this pass. Any removal marks the cache dirty.
     */
    public synchronized void removeExpired(long time)
    {
    	// remove expired by hardware id
    	Iterator iteratorPass = this.entriesById.entrySet().iterator();
    	while (iteratorPass.hasNext())
    	{
    		Map.Entry entry = (Map.Entry)iteratorPass.next();
        	BanRecord ban = (BanRecord)entry.getValue();
        	if (time > ban.getEnd())
        	{
            	iteratorPass.remove();
            	setDirty(true);
        	}
    	}
    	
    	// remove expired by ip
    	Iterator iteratorId = this.entriesByHash.entrySet().iterator();
    	while (iteratorId.hasNext())
    	{
    		Map.Entry entry = (Map.Entry)iteratorId.next();
        	BanRecord ban = (BanRecord)entry.getValue();
        	if (time > ban.getEnd())
        	{
        		iteratorId.remove();
        		setDirty(true);
        	}
    	}
    }

    public synchronized BanRecord getByHash(byte[] ip)
    {
        // A raw array hashes by identity, so lookups must use the same ByteArrayKey wrapping that
        // put uses.
        return (BanRecord) this.entriesByHash.get(new ByteArrayKey(ip));
    }

    public synchronized BanRecord getById(UUID id)
    {
        return (BanRecord) this.entriesById.get(id);
    }

    /**
     * Return the latest ban end time that applies to the specified request,
     * or -1 if there is none.
     */
    public long getLatestTime(SessionRequest request)
    {
        // Stays -1 when neither map matches. Otherwise it is the later end of the two bans, e.g.
        // an ip ban ending at 500 and an id ban ending at 800 give 800. Each lookup takes the lock
        // separately.
        long timestamp = -1;

        // look up ip ban
        BanRecord record = getByHash(request.getAddress().getAddressBytes());
        
        if (record != null)
        {
            timestamp = Math.max(timestamp, record.getEnd());
        }

        // look up by hardware id
        record = getById(request.getSessionId());

        if (record != null)
        {
        	timestamp = Math.max(timestamp, record.getEnd());
        }
        return timestamp;
    }

    
    /**
     * Insert or replace a ban.
     */
    public synchronized void put(BanRecord ban)
    {
        byte[] address = ban.getIp();

        // A ban goes into exactly one map: by ip when it has one, otherwise by its id. An entry
        // with the same key is replaced.
        if (address != null)
        {
            this.entriesByHash.put(new ByteArrayKey(address), ban);
        }
        else
        {
        	UUID id = ban.getVaporId();
            this.entriesById.put(id, ban);
        }
        

        setDirty(true);
    }


	public boolean isDirty() 
	{
		return dirty;
	}


	/**
	 * Set to true by every put and every expiry removal; this is the only way to clear it.
	 */
	public void setDirty(boolean dirty) 
	{
		this.dirty = dirty;
	}
}
