/*
 * Holds four-byte values by integer key and sends the changed ones back to remote storage. The
 * values come either from the connection's game storage or from a caller-supplied map. putData
 * records only real changes in a pending set. flushPending, reached through flush or through tick
 * after enough accumulated time, first flushes the LevelState and then uploads each pending value
 * when a session exists. initInstance builds the LevelState, UnlockTracker and UnlockManager that
 * share this cache, and wires the context and the manager to hear their events.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DataCache
{
    public DataCache(VaporConnection vaporconnection, Game game, CompositeListener context)
    throws IOException
    {
        source = vaporconnection;
        this.game = game;
        data = new HashMap();
        VaporGameStorage vaporgamestorage;
        // The loop header copies each response record into the map after the body has fetched it,
        // keying it by its integer key.
        for(Iterator iterator = vaporconnection.getGameStorage().getResponseValues().iterator(); iterator.hasNext(); data.put(vaporgamestorage.getIntegerKey(), vaporgamestorage.getStorageData()))
            vaporgamestorage = (VaporGameStorage)iterator.next();

        initInstance(data, context);
    }
    
    /**
     * Listeners are added before setLevelState, so the context and the persister are already
     * registered when the updater first sees the storage.
     */
    private void initInstance(Map map, CompositeListener context)
    throws IOException
    {
        data = map;
        pendingKeys = new HashSet();
        storage = new LevelState(this);
        updater = new UnlockTracker(this);
        persister = new UnlockManager(storage, updater, source, game);
        storage.addListener(context);
        storage.addListener(persister);
        updater.addListener(context);
        updater.addListener(persister);
        updater.setLevelState(storage);
        persister.addListener(context);
    }

    /**
     * Offline constructor: source stays null, so flushPending never uploads anything. An init
     * failure is only logged, which can leave the helper fields null.
     */
    public DataCache(Map map, Game game, CompositeListener context)
    {
        this.game = game;
        try
        {
            initInstance(map, context);
        }
        catch(Exception e)
        {
            LOG.error(e, e);
        }
    }
    
    public UnlockTracker getUpdater()
    {
        return updater;
    }

    public LevelState getStorage()
    {
        return storage;
    }

    public UnlockManager getPersister()
    {
        return persister;
    }

    /**
     * Accepts only null or exactly four bytes. A key is marked pending only when its new bytes
     * differ from the stored ones, so writing the same bytes twice queues nothing.
     */
    public void putData(int i, byte abyte0[])
    {
        byte abyte1[] = (byte[])data.get(Integer.valueOf(i));
        if(abyte0 != null && abyte0.length != 4)
            throw new IllegalArgumentException("data length must be 4");
        if(!Comparisons.equalBytes(abyte0, abyte1))
        {
            data.put(Integer.valueOf(i), abyte0);
            pendingKeys.add(Integer.valueOf(i));
        }
    }

    public byte[] getData(int i)
    {
        return (byte[])data.get(Integer.valueOf(i));
    }
    
    /**
     * Time is summed and a flush happens once the sum exceeds 30000; for example, 1000 per tick
     * flushes on the 31st tick. The remainder is discarded, not carried over.
     */
    public void tick(float f)
    {
        accumulatedTime += f;
        if(accumulatedTime > 30000D)
        {
            accumulatedTime = 0.0D;
            flushPending();
        }
    }

    public void flush()
    {
        flushPending();
    }

    /**
     * Pending keys are cleared even when there is no session, so changes made offline are not
     * resent later. If an exception occurs, the clear is skipped and the keys are retried on the
     * next flush.
     */
    public void flushPending()
    {
        try
        {
            storage.flushDirty();
            Integer integer;
            byte abyte0[];
            for(Iterator iterator = pendingKeys.iterator(); iterator.hasNext();)
            {
                integer = (Integer)iterator.next();
                abyte0 = (byte[])data.get(integer);
                if(source != null && source.getSession() != null)
                    sendUpdate(source, integer.intValue(), abyte0);
            }

            pendingKeys.clear();
        }
        catch(Exception exception)
        {
            LOG.error(exception, exception);
        }
    }
    
    /**
     * Tags the record with the session's id, both as its uuid key and as the account uuid, and
     * registers a StorageResponseListener on the channel before sending.
     */
    private static void sendUpdate(VaporConnection vaporconnection, int i, byte abyte0[])
    {
        VaporGameStorage vaporgamestorage = new VaporGameStorage();
        vaporgamestorage.setIntegerKey(Integer.valueOf(i));
        vaporgamestorage.setIntKey(1);
        vaporgamestorage.setUuidKey(vaporconnection.getSession().getState().getVaporId());
        RemoteStorageClient storagechannel = vaporconnection.getGameStorage();
        storagechannel.addListener(new StorageResponseListener(storagechannel));
        vaporgamestorage.setStorageData(abyte0);
        AccountInfo accountinfo = new AccountInfo();
        accountinfo.setAccount(vaporgamestorage);
        accountinfo.setUuid(vaporconnection.getSession().getState().getVaporId());
        if(debugEnabled)
            LOG.warn((new StringBuilder("STORAGE updateRequest: ")).append(vaporconnection.getSession().getState().getVaporId()).append(" -> ").append(i).append(" -> ").append(ArrayUtil.toUnsignedString(abyte0)).toString());
        storagechannel.sendStorageUpdate(accountinfo);
    }

    static final Logger LOG = Logger.getLogger(DataCache.class);
    private Map data;
    private Set pendingKeys;
    private UnlockTracker updater;
    private LevelState storage;
    private UnlockManager persister;
    private double accumulatedTime;
    private VaporConnection source;
    private Game game;
    /**
     * When set, each upload is logged at warn level with its id, key and bytes.
     */
    public static boolean debugEnabled = false;

}
