/*
 * Each time its Delay expires, scans the game's units for targets the mode allows inside a sector
 * polygon around the owner, keeping either the nearest match or every match.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TargetSearcher {
  private Plane owner;
  private Delay cooldown;
  private Vec2[] sectors;
  private float bestDistance;
  private Plane nearest;
  private boolean collectAll;
  private List candidates;

  public TargetSearcher(Plane owner, Vec2[] sectors, Duration duration, boolean collectAll)
  {
    this.owner = owner;
    this.sectors = sectors;
    this.cooldown = new Delay(duration);

    for (int i = 0; i < this.sectors.length; i++) {
      // The search radius is the farthest sector vertex: bestDistance is its squared length, and
      // units at or beyond it are skipped.
      this.bestDistance = Math.max(this.bestDistance, this.sectors[i].lengthSquared());
    }

    this.collectAll = collectAll;

    // candidates exists only in collect-all mode, so getCandidates returns null otherwise.
    if (collectAll)
      this.candidates = new ArrayList();
  }

  public void update() {
    this.cooldown.tick();
    if (this.cooldown.isExpired()) {
      search();
      this.cooldown.reset();
    }
  }

  private void search() {
    GameMode mode = this.owner.getGame().getMode();
    if (this.collectAll)
      this.candidates.clear();
    else {
      this.nearest = null;
    }
    // In nearest mode bestDist shrinks to each accepted distance, so later units must be strictly
    // closer; collect-all keeps the full radius.
    float bestDist = this.bestDistance;
    Vec2 pos = this.owner.getPosition();
    Matrix2 rot = this.owner.getShape();
    List list = this.owner.getGame().getClientState().getUnits();
    for (int i = 0; i < list.size(); i++) {
      Plane target = (Plane)list.get(i);
      if (!mode.canTargetEntity((TeamMember)this.owner, (LaserTarget)target))
        continue;
      float distance = pos.distanceSquared(target.getPosition());
      if (distance >= bestDist)
        continue;
      Vec2 targetPos = target.getPosition();
      float dx = targetPos.x - pos.x;
      float dy = targetPos.y - pos.y;

      // test the offset, rotated into the searcher's frame, against the sectors
      if (!Polygons.containsPoint(this.sectors, dx * rot.a + dy * rot.c, dx * rot.b + dy * rot.d)) {
        continue;
      }
      if (collectAll)
        this.candidates.add(target);
      else {
        this.nearest = target;
        bestDist = distance;
      }
    }
  }

  public Plane getNearest() {
    return this.nearest;
  }

  public List getCandidates() {
    return this.candidates;
  }
}
