/*
 * Keeps a set of Renderables and runs them each frame through update. update refreshes their
 * bounds, insertion-sorts them by left edge and sweeps for overlapping pairs to attach by
 * collision masks. It then updates every entity, runs the pending tickables and re-collects draw
 * callbacks from active entities while removing inactive ones. Removed slots hold the shared
 * NULL_ENTITY until removedCount reaches the threshold and compaction closes the gaps. Registered
 * callbacks are keyed by layer and run in sorted layer order by dispatchCallbacks. Every query
 * fills and returns the same results list, so a caller's list is overwritten by the next query.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EntityContainer extends EmptyBoundsComponent implements UpdateCallback {
   private IntRect bounds;
   private Renderable[] entities;
   /**
    * Counts slots in use, including removed slots not yet compacted; size subtracts those.
    */
   private int count;
   private int removedCount;
   /**
    * Defaults to 32 removed slots before compaction runs.
    */
   private int compactThreshold;
   private FloatCallback[] callbacks;
   /**
    * Parallel to callbacks: holds the layer under which each callback was registered.
    */
   private int[] callbackKeys;
   private int callbackCount;
   /**
    * Lets clearStaleCallbacks null out slots that held callbacks last frame but were not refilled
    * this frame.
    */
   private int previousCallbackCount;
   private RadixSorter sorter;
   private List results;
   private final IntRect queryBox;
   /**
    * Run once during the next update and then dropped.
    */
   private List pendingTickables;

   public EntityContainer() {
      this(100, 100);
   }

   public EntityContainer(int width, int height) {
      this(new IntRect(0, 0, width, height));
   }

   public EntityContainer(IntRect bounds) {
      entities = new Renderable[64];
      callbacks = new FloatCallback[64];
      callbackKeys = new int[64];
      sorter = new RadixSorter();
      results = new ArrayList();
       queryBox = new IntRect();
      pendingTickables = new ArrayList();
      setBounds(bounds);
      setCompactThreshold(32);
   }

   public int size() {
      return count - removedCount;
   }

   public int getCallbackCount() {
      return callbackCount;
   }

   public void setCompactThreshold(int threshold) {
      compactThreshold = threshold;
   }

   public void add(Renderable e) {
      if (count == entities.length) {
         // Capacity doubles when full, so the initial 64 slots grow to 128, then 256.
         Renderable[] newEntities = new Renderable[count << 1];
         System.arraycopy(entities, 0, newEntities, 0, count);
         entities = newEntities;
      }
      entities[count++] = e;
      // A new entity immediately registers its callbacks for the current bounds.
      e.collect(getBounds(), this);
   }

   /**
    * Removes only the first identical match, by a linear scan. count does not shrink until
    * compaction.
    */
   public boolean remove(Renderable e) {
      for (int i = 0; i < count; ++i) {
         if (entities[i] == e) {
            removeAt(i);
            return true;
         }
      }
      return false;
   }

   private void removeAt(int index) {
      // The slot is kept as a sentinel rather than shifted out, so indices stay valid during the
      // loops in update.
      entities[index].dispose();
      entities[index] = NULL_ENTITY;
      ++removedCount;
   }

   /**
    * Entities are dropped without being disposed. The update call then runs with count 0, which
    * resets callbackCount and nulls every old callback; pending tickables still run.
    */
   public void clear() {
      for (int i = 0; i < count; ++i) {
         entities[i] = null;
      }
      count = 0;
      removedCount = 0;
      update();
   }

   public void addPendingTickable(Tickable tickable) {
      pendingTickables.add(tickable);
   }

   @Override
   public void update() {
      sortAndCollide();
      // The limit is captured first, so entities added during their own update are not updated
      // until the next frame.
      int limit = count;
      for (int i = 0; i < limit; ++i) {
         entities[i].update();
      }

      // The size is re-read on every pass, so tickables queued during this loop also run now.
      for (int i = 0; i < pendingTickables.size(); ++i) {
         Tickable tickable = (Tickable) pendingTickables.get(i);
         tickable.update();
      }

      pendingTickables.clear();

      EntityContainer container = this;
      IntRect area = getBounds();
      // Callbacks are rebuilt from scratch each frame by the collect calls below.
      previousCallbackCount = callbackCount;
      callbackCount = 0;

      for (int i = 0; i < count; ++i) {
         Renderable entity = entities[i];
         if (entity.isActive()) {
            entity.collect(area, container);
         } else {
            removeAt(i);
         }
      }

      // Compaction comes after collection, so entities removed in this pass can already count
      // toward the threshold.
      compact();
      clearStaleCallbacks();
   }

   private void compact() {
      // Scans from the end and collapses each run of sentinels by shifting the tail left. Letting
      // i reach -1 flushes a run at the front. For example, [A, N, N, B, C] with count 5 reaches
      // i=0 with two gaps, copies B and C to index 1 and leaves [A, B, C] with count 3.
      if (removedCount >= compactThreshold) {
         int emptySpaces = 0;
         int i = count - 1;
         while (i >= -1) {
            if (i >= 0 && entities[i] == NULL_ENTITY) {
               ++emptySpaces;
            } else {
               if (emptySpaces > 0) {
                  int start = i + 1 + emptySpaces;
                  System.arraycopy(entities, start, entities, i + 1, count - start);
                  count -= emptySpaces;
                  emptySpaces = 0;
               }
            }
            --i;
         }
         removedCount = 0;
      }
   }

   private void clearStaleCallbacks() {
      for (int i = callbackCount; i < previousCallbackCount; ++i) {
         callbacks[i] = null;
      }
   }

   private void sortAndCollide() {
      for (int i = 0; i < count; ++i) {
         entities[i].updateBounds();
      }

      // Insertion sort by left edge, which is cheap when the order barely changes between frames.
      for (int i = 0; i < count; ++i) {
         int j = i;
         for (; j > 0 && entities[j - 1].getBounds().left - entities[j].getBounds().left > 0; --j) {
            Renderable temp = entities[j];
            entities[j] = entities[j - 1];
            entities[j - 1] = temp;
         }
      }

      for (int i = 0; i < count; ++i) {
         Renderable entity = entities[i];
         IntRect aBounds = entity.getBounds();
         for (int j = i + 1; j < count; ++j) {
            Renderable other = entities[j];
            IntRect bBounds = other.getBounds();
            // Because the list is sorted by left edge, once one entity starts right of this one's
            // right edge, no later entity can overlap it.
            if (aBounds.right < bBounds.left) {
               break;
            }
            if (aBounds.top < bBounds.bottom && bBounds.top < aBounds.bottom && entity.isActive() && other.isActive())
               if ((entity.getCollisionFlags() & other.getType()) != 0) {
                  entity.attach(other);
               } else if ((other.getCollisionFlags() & entity.getType()) != 0) {
                  other.attach(entity);
               }
         }
      }
   }

   /**
    * The callback and key arrays grow together by doubling, so their indices stay aligned.
    */
   public void onUpdate(FloatCallback callback, int layer) {
      if (callbackCount == callbacks.length) {
         FloatCallback[] newCallbacks = new FloatCallback[callbackCount << 1];
         int[] newKeys = new int[callbackCount << 1];
         System.arraycopy(callbacks, 0, newCallbacks, 0, callbackCount);
         System.arraycopy(callbackKeys, 0, newKeys, 0, callbackCount);
         callbacks = newCallbacks;
         callbackKeys = newKeys;
      }
      callbackKeys[callbackCount] = layer;
      callbacks[callbackCount++] = callback;
   }

   @Override
   public int getLayer() {
      return 0;
   }

   /**
    * A container drawn inside another passes on the drawing of its live entities in the window.
    */
   @Override
   public void collect(IntRect window, UpdateCallback endCallback) {
      for (int i = 0; i < count; ++i) {
         Renderable entity = entities[i];
         if (entity.isActive()) {
            entity.collect(window, endCallback);
         }
      }
   }

   public void dispatchCallbacks(float mix) {
      // The sorter returns callback indices ordered by layer key, and each callback receives the
      // same mix value.
      int[] indexArr = sorter.sort(callbackKeys, callbackCount);
      for (int i = 0; i < callbackCount; ++i) {
         int ind = indexArr[i];
         callbacks[ind].onValue(mix);
      }
   }

   public IntRect getBounds() {
      return bounds;
   }

   public void setBounds(IntRect bounds) {
      this.bounds = bounds;
   }

   /**
    * A single shared sentinel marks removed slots; comparisons against it are by identity.
    */
   private static final Renderable NULL_ENTITY = new NullEntity();

   @Override
   public boolean isActive() {
      return true;
   }

   public List query(float p1, float p2, float q1, float q2, int filter) {
      // The +1 makes the larger coordinate's pixel inclusive. For example, x values 2.7 and 5.2
      // give left 2 and right 6.
      queryBox.left = (int) Math.min(p1, q1);
      queryBox.right = (int) Math.max(p1, q1) + 1;
      queryBox.top = (int) Math.min(p2, q2);
      queryBox.bottom = (int) Math.max(p2, q2) + 1;
      return queryBounds(queryBox, filter);
   }

   public List queryRadius(int x, int y, int radius, int filter) {
      // Builds a square of side 2·radius around the point, not a circle.
      queryBox.left = x - radius;
      queryBox.right = x + radius;
      queryBox.top = y - radius;
      queryBox.bottom = y + radius;
      return queryBounds(queryBox, filter);
   }

   public List queryByMask(int filter) {
      results.clear();
      for (int i = 0; i < count; ++i) {
         Renderable e = entities[i];
         if ((e.getType() & filter) != 0) {
            results.add(e);
         }
      }
      return results;
   }

   public List queryBounds(IntRect bounds, int filter) {
      results.clear();
      for (int i = 0; i < count; ++i) {
         Renderable e = entities[i];
         IntRect eBounds = e.getBounds();
         // The early exit depends on the left-edge order from the last update; entities added
         // since then may be out of order and missed.
         if (eBounds.left > bounds.right ) {
            break;
         }
         if ((e.getType() & filter) != 0 && bounds.intersects(eBounds)) {
            results.add(e);
         }
      }
      return results;
   }

   /**
    * The result includes removed sentinel slots until compaction clears them.
    */
   public List getAllEntities() {
      results.clear();
      for (int i = 0; i < count; ++i) {
         results.add(entities[i]);
      }
      return results;
   }
}
