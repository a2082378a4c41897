/*
 * Rebuilds, on each updateTargets call, a list of potential targets around the controller's plane.
 * Each entry gets its angle from the plane, that angle relative to the plane's heading, its
 * distance, and three flags. Live units are scanned first and level turrets second. The
 * PlacementSettings entries are reused between calls, and the list is trimmed to the number found,
 * so getTargets returns the same list object, mutated in place on every update.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NearbyTargetTracker {
    public NearbyTargetTracker(final PlaneAiController context) {
        this.context = context;
    }

    private PlaneAiController context;

    /**
     * Holds PlacementSettings objects; only the first count entries are meaningful after an
     * update, and the surplus is removed at the end.
     */
    private List targets = new ArrayList();
    public List getTargets() {
        return this.targets;
    }

    public void updateTargets() {
        final Plane plane = this.context.getState();
        final Colors level = this.context.getGame().getClientState();
        final IntRect levelBounds = level.getLevel().getMapData().getBounds();
        int count = 0;
        final List planes = level.getUnits();
        for (int i = 0; i < planes.size(); ++i) {
            final Plane p = (Plane)planes.get(i);
            // The plane itself and dead units are skipped; a unit outside the map bounds still
            // counts if it is targetable.
            if (p != plane && p.isAlive()) {
                final Vec2 position = p.getPosition();
                if (levelBounds.containsPoint(position.x, position.y) || p.isTargetable()) {
                    // A new entry is allocated only when this pass has found more targets than any
                    // earlier pass kept.
                    if (count >= this.targets.size()) {
                        this.targets.add(new PlacementSettings());
                    }
                    final PlacementSettings t = (PlacementSettings)this.targets.get(count);
                    t.target = p;
                    t.x = MathUtils.angleBetween(plane.getPosition(), position);
                    // The world angle minus the heading is passed through wrapFloat with bounds
                    // -180 and 180 to give a bearing relative to the nose.
                    t.y = MathUtils.wrapFloat(t.x-plane.getHeading(), -180.0f, 180.0f);
                    t.scale = MathUtils.pointDistance(plane.getPosition(), position);
                    t.visible = p.isTargetable();
                    t.locked = (p.getHeldObject() instanceof ExplosionDrone);
                    t.selected = !p.getStats().isActive();
                    ++count;
                }
            }
        }
        final List turrets = this.context.getGame().getWorld().getLevelData().getQuinaryList();
        for (int j = 0; j < turrets.size(); ++j) {
            final Turret turret = (Turret)turrets.get(j);
            // Turrets sharing the plane's body are excluded, and turrets count only inside the map
            // bounds; their three flags are always false.
            if (!turret.getBody2().equals(plane.getBody2())) {
                final Vec2 position = turret.getPosition();
                if (levelBounds.containsPoint(position.x, position.y)) {
                    if (count >= this.targets.size()) {
                        this.targets.add(new PlacementSettings());
                    }
                    final PlacementSettings t = (PlacementSettings)this.targets.get(count);
                    t.target = turret;
                    t.x = MathUtils.angleBetween(plane.getPosition(), position);
                    t.y = MathUtils.wrapFloat(t.x-plane.getHeading(), -180.0f, 180.0f);
                    t.scale = MathUtils.pointDistance(plane.getPosition(), position);
                    t.visible = false;
                    t.locked = false;
                    t.selected = false;
                    ++count;
                }
            }
        }
        // Removes entries from the end until exactly count remain, so targets from a previous,
        // larger pass do not linger.
        while (this.targets.size() > count) {
            this.targets.remove(this.targets.get(this.targets.size() - 1));
        }
    }

}
