/*
 * Tracks which challenges that have rewards are currently unlockable and keeps one attached reward
 * view for each of them. It also keeps a short most-recently-used stack of planes that share a
 * fixed pool of three StatTrackers. Challenges are queued in pending by addElement or
 * resetElements and are only checked at the start of the next render. That render then updates
 * every visible view with the plane and moves the plane to the top of the stack.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the views of unlocked challenges attached and hands out the render
 * tints of the most recently updated planes.
 */
public class RenderManager {
  private final Game context;
  /**
   * Challenges awaiting an unlock check. As a TreeSet it needs challenges with a natural ordering,
   * and duplicates collapse into one entry.
   */
  private final Set pending = new TreeSet();
  private final Map active = new HashMap(); // Challenge => ChallengeReward
  /**
   * The active views that reported isVisible when attached; only these receive onUpdate.
   */
  private final List renderables = new ArrayList(); // ChallengeReward
  private final List passes = new ArrayList(); // StatTracker
  /**
   * Planes holding a tracker, most recent first, never more than passes.size() of them.
   */
  private List layerStack = new ArrayList(); // Plane

  public RenderManager(Game context) {
    this.context = context;
    for (int i = 0; i < 3; i++)
      passes.add(new StatTracker());
    
    pending.addAll(Registry.all);
  }
  
  public void render(Plane ol) {
    if (pending.size() > 0) {
      updateElements(pending);
      pending.clear();
    }
    
    int size = renderables.size();
    for (int i = 0; i < size; i++)
      ((ChallengeReward)renderables.get(i)).onUpdate( ol );
    
    if (ol != null) {
      // Example with three trackers: rendering A, B and C gives [C, B, A] with trackers 2, 1 and
      // 0. Rendering D then evicts A, hands A's tracker to D and resets it. Rendering B again only
      // moves it to the front and keeps its tracker.
      if (layerStack.size() == 0 || layerStack.get(0) != ol) {
        if (layerStack.remove(ol)) {
          // Already listed: bring it to the top and keep its tint.
          layerStack.add(0, ol);
          return;
        }
        layerStack.add(0, ol);
        
        final StatTracker v;
        int newSize = layerStack.size();
        
        if (newSize <= passes.size()) {
          v = (StatTracker) passes.get(newSize - 1);
        } else {
          Plane ol2 = (Plane) layerStack.remove(newSize - 1);
          
          v = ol2.getTimer();
          ol2.setStatTracker( null );
        }
        ol.setStatTracker( v );
        
        v.reset();
      }
    }
  }
  
  public void resetElements() {
    pending.addAll( Registry.all );
  }
  
  private void updateElements(Collection elements) {
    UnlockTracker unlockTracker = context.getDataCache().getUpdater();
    for (Iterator it = elements.iterator(); it.hasNext();) {
      Challenge hf = (Challenge) it.next();
      if (hf.hasReward()) {
        boolean sync = unlockTracker.isUnlockable(hf);
        // A view is created or removed only when the unlock state and the active map disagree, so
        // repeated checks change nothing.
        if (sync != active.containsKey(hf))
          if (sync)
            activate(hf);
          else
            deactivate(hf);
      }
    }
  }
  
  /**
   * True once every challenge queued for a check has been checked by render.
   */
  public boolean isIdle() {
    return pending.isEmpty();
  }
  
  public void addElement(Challenge diff) {
    pending.add(diff);
  }
  
  private void activate(Challenge hf) {
    // Each activation builds a fresh view from the challenge's reward factory and attaches it
    // before it is recorded.
    ChallengeReward newView = hf.getReward().create(context);
    newView.onAttach();
    
    active.put(hf, newView);
    if (newView.isVisible())
      renderables.add(newView);
  }
  
  private void deactivate(Challenge hf) {
    ChallengeReward view = (ChallengeReward) active.remove(hf);
    view.onDetach();
    
    // Uses the same isVisible test as activate to decide whether the view is in renderables.
    if (view.isVisible())
      renderables.remove(view);
  }
  
  public void disposeAll() {
    for (Iterator it = active.values().iterator(); it.hasNext();) {
      ChallengeReward view = (ChallengeReward) it.next();
      view.onDetach();
    }
  }
  
  public RangedValue[] getPasses(Quality config) {
    // Returns one stat per tracker in pool order, each computed for the given quality.
    RangedValue[] rps = new RangedValue[passes.size()];
    for (int i = 0; i < rps.length; i++)
      rps[i] = ((StatTracker) passes.get(i)).getStat(config);
    return rps;
  }
}
