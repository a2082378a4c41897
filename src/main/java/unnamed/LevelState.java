/*
 * Keeps ranged stat values grouped by level group and persisted in a DataCache. Each group
 * occupies up to BLOCK_SIZE four-byte slots starting at 300000 plus group × BLOCK_SIZE. The
 * constructor builds and loads every group, then hooks a LevelTracker onto the experience stat.
 * flushDirty writes back only the groups that have a changed entry. Achievements add their points
 * to experience.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class LevelState implements StatsHandler {
  private static final Logger log = Logger.getLogger(LevelState.class);
  
  List listeners = new ArrayList();

  private DataCache dataCache;
  
  /**
   * Evaluates to 25 slots per group. For example, group 2 uses slots 300050 to 300074.
   */
  public static final int BLOCK_SIZE = MathUtils.floorInt(25.0F);

  private Map blocksByLevel;
  
  private Map entriesByKey;

  ExperienceLevel currentLevel = LevelTable.getMinimum();

  public LevelState(DataCache dataCache) throws IOException {
    this.dataCache = dataCache;
    this.blocksByLevel = new TreeMap();
    this.entriesByKey = new HashMap();
    // Each stat key gets one RangedValue, which is both indexed by key and listed in its group.
    // Each group is loaded as soon as it is built, so a storage error aborts construction.
    for (Map.Entry e : (Set<Map.Entry>) StatKey.statsById.entrySet()) {
      int levelGroup = ((Integer) e.getKey()).intValue();
      List levelStats = new ArrayList();
      for (IntRangeEntry stat : (List<IntRangeEntry>) e.getValue()) {
        RangedValue entry = new RangedValue(stat);
        this.entriesByKey.put(stat, entry);
        levelStats.add(entry);
      }
      this.blocksByLevel.put(levelGroup, levelStats);
      this.loadLevel(levelGroup);
    }
    // Subscribing happens after every group exists, so the EXPERIENCE entry is already in
    // entriesByKey.
    subscribe();
  }
  
  private void subscribe() {
    this.getStat(StatKey.EXPERIENCE).addListener(new LevelTracker(this));
  }
  
  public void addListener(ResultCallback l) {
    // Removing the listener first keeps any single listener in the list at most once.
    removeListener(l);
    listeners.add(l);
  }
  
  public void removeListener(ResultCallback l) {
    listeners.remove(l);
  }
  
  public void onAchievement(Challenge challenge) {
    RangedValue entry = this.getStat(StatKey.EXPERIENCE);
    entry.adjustBy(challenge.getPoints());
  }
  
  public RangedValue getStat(PlaneType planeIndex, ScoreStat stat) {
    IntRangeEntry key = StatKey.getStat(planeIndex, stat);
    return this.getStat(key);
  }
  
  public RangedValue getStat(IntRangeEntry key) {
    return (RangedValue) this.entriesByKey.get(key);
  }


  public ExperienceLevel getLevel() {
    return currentLevel;
  }
  
  public void flushDirty() {
    // Dirty flags are cleared before the save is attempted. A group whose save fails is only
    // logged and is not written again until one of its entries is dirtied again.
    for (Iterator i = blocksByLevel.keySet().iterator(); i.hasNext();) {
      Integer levelGroup = (Integer) i.next();
      List level = (List) blocksByLevel.get(levelGroup);
      boolean dirty = false;
      for (int j = 0; j < level.size(); j++) {
        RangedValue entry = (RangedValue) level.get(j);
        // Using |= rather than a short-circuit keeps the loop visiting, and clearing, every entry
        // in the group.
        dirty |= entry.isDirty();
        entry.setDirty(false);
      }
      if (dirty) {
        try {
          saveLevel(levelGroup.intValue());
        } catch (IOException ex) {
          log.error(ex, ex);
        }
      }
    }
  }
  
  private void loadLevel(int levelGroup) throws IOException {
    int firstSlot = 300000 + levelGroup * LevelState.BLOCK_SIZE;
    List level = (List) this.blocksByLevel.get(levelGroup);
    int totalSize = 0;
    for (Iterator i = level.iterator(); i.hasNext();) {
      RangedValue stat = (RangedValue) i.next();
      totalSize += stat.getBits();
    }
    // The group's bit total is rounded up to 32-bit slots. For example, 70 bits need 3 slots (12
    // bytes), and more than 25 slots throws.
    int bcgm = MathUtils.ceilDiv(totalSize, 32);
    if (bcgm > LevelState.BLOCK_SIZE) {
      throw new IOException("bcgm=" + bcgm + " > " + LevelState.BLOCK_SIZE);
    }

    byte[] raw = new byte[bcgm * 4];
    for (int i = 0; i < bcgm; i++) {
      byte[] b = dataCache.getData(firstSlot + i);
      // A slot missing from the cache leaves its four bytes at zero.
      if (b != null) {
        System.arraycopy(b, 0, raw, i * 4, 4);
      }
    }
   
    Packet stream = new Packet(raw);
    for (Iterator i = level.iterator(); i.hasNext();) {
      RangedValue entry = (RangedValue) i.next();
      // Entries read their values from one shared packet in list order, which must match the order
      // saveLevel writes them.
      entry.randomize(stream);
    }
  }

  private void saveLevel(int levelGroup) throws IOException {
    int firstSlot = 300000 + levelGroup * LevelState.BLOCK_SIZE;
    PacketBuffer sink = new PacketBuffer();
    List level = (List) this.blocksByLevel.get(levelGroup);
    for (Iterator j = level.iterator(); j.hasNext();) {
      RangedValue entry = (RangedValue) j.next();
      entry.writeTo(sink);
    }
    byte[] b = sink.toByteArray();
    // The written bytes are split into 4-byte chunks, with the last chunk zero-padded. For
    // example, 10 bytes give 3 chunks, the third holding 2 bytes and 2 zeros.
    int bcgm = MathUtils.ceilDiv(b.length, 4);
    for (int i = 0; i < bcgm; i++) {
      byte[] chunk = new byte[4];
      System.arraycopy(b, i * 4, chunk, 0, Math.min(chunk.length, b.length - i * 4));
      dataCache.putData(firstSlot + i, chunk);
    }
  }
}
