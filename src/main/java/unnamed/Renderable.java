/*
 * Abstract base for scene items that update, report their type, collision flags and bounds, attach
 * other items and collect within a window; dispose does nothing by default.
 */
package unnamed;

public abstract class Renderable {
   public abstract void update();

   public abstract boolean isActive();

   public abstract int getType();

   public abstract int getCollisionFlags();

   public abstract void attach(Renderable segment);

   public abstract void updateBounds();

   public abstract IntRect getBounds();

   public abstract void collect(IntRect window, UpdateCallback endCallback);

   public void dispose() {
   }
}
