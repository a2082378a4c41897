/*
 * Hands out integer ids for DisplayList objects and keeps a weak reference to each list it
 * creates, so flushAll can invalidate those still reachable. release puts a freed id on one of two
 * stacks, chosen by whether the list was ready. acquireId takes from pooledIds first, then
 * pinnedIds, and only then from the counter. Each shared list is guarded by its own monitor, and
 * the counter by the class monitor.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntIdPool
{
    protected static boolean enabled;
    private static List instances;
    private static List pooledIds;
    private static List pinnedIds;
    private static int nextId;
    
    public static DisplayList allocate(final DisplayListContents contents) {
        final DisplayList displayList = new DisplayList(acquireId(), contents);
        synchronized (IntIdPool.instances) {
            // A weak reference lets the list be garbage-collected while it is still registered
            // here.
            IntIdPool.instances.add(new WeakReference(displayList));
        }
        return displayList;
    }
    
    public static boolean isEnabled() {
        return IntIdPool.enabled;
    }
    
    /**
     * References whose list has been collected are skipped here; they are only purged during
     * release.
     */
    public static void flushAll() {
        synchronized (IntIdPool.instances) {
            final Iterator<WeakReference> iterator = IntIdPool.instances.iterator();
            while (iterator.hasNext()) {
                final DisplayList displayList = (DisplayList) iterator.next().get();
                if (displayList != null) {
                    displayList.invalidate();
                }
            }
        }
    }
    
    // Reuses released ids before handing out a new one.
    private static int acquireId() {
        // The size check outside the lock is a fast path. It is repeated inside because another
        // thread may empty the list in between. Taking from the end makes reuse last-in,
        // first-out.
        if (IntIdPool.pooledIds.size() > 0) {
            synchronized (IntIdPool.pooledIds) {
                if (IntIdPool.pooledIds.size() > 0) {
                    return (Integer) IntIdPool.pooledIds.remove(IntIdPool.pooledIds.size() - 1);
                }
            }
        }
        if (IntIdPool.pinnedIds.size() > 0) {
            synchronized (IntIdPool.pinnedIds) {
                if (IntIdPool.pinnedIds.size() > 0) {
                    return (Integer) IntIdPool.pinnedIds.remove(IntIdPool.pinnedIds.size() - 1);
                }
            }
        }
        synchronized (IntIdPool.class) {
            // The pre-increment makes 1 the first fresh id.
            return ++IntIdPool.nextId;
        }
    }
    
    protected static void release(final DisplayList displayList) {
        // Ids of ready lists go to pinnedIds and all others to pooledIds. acquireId reuses both,
        // pooled ones first.
        final boolean ready = displayList.isReady();
        final int id = displayList.getId();
        if (ready) {
            synchronized (IntIdPool.pinnedIds) {
                IntIdPool.pinnedIds.add(id);
            }
        }
        else {
            synchronized (IntIdPool.pooledIds) {
                IntIdPool.pooledIds.add(id);
            }
        }
        synchronized (IntIdPool.instances) {
            final Iterator<WeakReference> iterator = IntIdPool.instances.iterator();
            while (iterator.hasNext()) {
                final DisplayList other = (DisplayList) iterator.next().get();
                // Drops the released list together with any entries whose list has already been
                // collected.
                if (other == null || other == displayList) {
                    iterator.remove();
                }
            }
        }
    }
    
    static {
        IntIdPool.enabled = true;
        IntIdPool.instances = new ArrayList();
        IntIdPool.pooledIds = new ArrayList();
        IntIdPool.pinnedIds = new ArrayList();
        IntIdPool.nextId = 0;
    }
}
