/*
 * Guides a plane around a closed route. setPath resamples the vertices into points about 55 units
 * apart and builds a checkpoint node every ten points. setMap attaches the path line and trail
 * markers and puts the plane at the start. update, called repeatedly, adds the nodes to the world
 * once, follows the plane from point to point and moves to the next checkpoint. The methods share
 * the current point index, the checkpoint index and the trail list. setPath must run before
 * setMap, because placing the plane reads the resampled points.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drives a flight along a sampled path with evenly spaced checkpoints.
 *
 * <p>Keeps the upcoming trail and the {@link PathLine} up to date, advances
 * to the next checkpoint as the flight reaches it, and notifies the
 * {@link Listener} when the path ends or the flight strays far away.
 */
public class PathController {
    private Game game;
    private Plane map;
    private PathLine pathLine;
    /**
     * Index of the resampled point the trail starts from, -1 until updateTrail first runs.
     */
    private int lastSegment = -1;
    private Vec2[] points;
    /**
     * Points ahead of the plane, up to about 300 units. The marker renderer gets this list in
     * setMap, so it is cleared and refilled, never replaced.
     */
    private final List trail = new ArrayList();
    /**
     * For each node, the resampled index at which that node becomes selected.
     */
    private List checkpoints = new ArrayList();
    private List nodes = new ArrayList();
    /**
     * Index into nodes of the selected node, -1 when none is selected.
     */
    private int checkpointIndex = -1;
    /**
     * Set by the first update once nodes are added to the world. setPath clears it, so a new set
     * of nodes gets added.
     */
    private boolean finished;
    private PathListener listener;

    /**
     * Creates a new path controller.
     * @param game the game instance for rendering and assets
     * @param listener callback for path events
     */
    public PathController(Game game, PathListener listener) {
        this.game = game;
        this.listener = listener;
    }

    public Game getGame() {
        return game;
    }

    /**
     * Sets the flight state to track.
     * Creates path visualization nodes if the flight changed or none exist yet.
     * @param map the flight state to track
     */
    public void setMap(Plane map) {
        // This also runs for the same plane after reset, which drops pathLine.
        if (map != this.map || pathLine == null) {
            this.map = map;
            pathLine = new PathLine(map);
            getGame().getWorld().add(pathLine);
            ImageRegion img = getGame().getResources().getTexture("map/path/orb4.png");
            getGame().getWorld().add(new MarkerRenderer(map, img, trail));
            updateCamera();
        }
    }

    /**
     * Places the plane at the start of the selected checkpoint's stretch, or at index 0 for
     * checkpoint 0 or none. It turns the plane toward the point two ahead, so there must be at
     * least three resampled points.
     */
    private void updateCamera() {
        int pathStart = 0;
        if (checkpointIndex > 0) {
            pathStart = (Integer) checkpoints.get(checkpointIndex);
        }
        map.getPosition().set(points[pathStart]);
        map.setOrientation(MathUtils.angleBetween(points[pathStart], points[pathStart + 2]));
        map.reset();
        map.setThrottle(0.6f);
        updateTrail(pathStart);
    }

    /**
     * Resamples the given path and creates checkpoints along it.
     * @param points the path vertices
     */
    public void setPath(Vec2[] points) {
        this.trail.clear();
        final float SPACING = 55f;
        List fullPath = new ArrayList();
        Vec2 node1 = new Vec2(points[0]);
        int i = 0;
        // i goes up to points.length and wraps with the modulo, so the last pass walks back to the
        // first vertex. node1 moves only in whole 55-unit steps, so a remainder carries over. For
        // example, a 120-unit edge adds two points and leaves node1 10 units short of the corner.
        while (i <= points.length) {
            Vec2 node2 = points[i % points.length];
            float d = node1.distance(node2);
            int numWaypoints = MathUtils.floorInt(d / SPACING);
            float f = SPACING / d;
            float dx = f * (node2.x - node1.x);
            float dy = f * (node2.y - node1.y);
            for (int k = 0; k < numWaypoints; k++) {
                node1.set(node1.x + dx, node1.y + dy);
                fullPath.add(new Vec2(node1));
            }
            i++;
        }
        this.points = (Vec2[]) fullPath.toArray(new Vec2[fullPath.size()]);
        // Old nodes are deactivated and removed from the world before the lists are cleared.
        for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
            Node node = (Node) iter.next();
            node.deactivate();
            getGame().getWorld().remove(node);
        }
        checkpoints.clear();
        nodes.clear();
        int step = 10;
        // With 45 points, checkpoints become 0, 10, 20, 30 and nodes sit at 10, 20, 30 and 43.
        for (int k = 0; k < this.points.length - step; k += step) {
            checkpoints.add(k);

            // Near the end, k jumps so the last node lands on length - 2, which updateTrail treats
            // as the end of the path. The checkpoint just added keeps the unadjusted k.
            if (k + step >= this.points.length - step) {
                k = this.points.length - step - 2;
            }

            int i1 = k + step;
            Vec2 p = this.points[i1];
            int prev = Math.max(0, i1 - 1);
            int next = Math.min(this.points.length - 1, i1 + 1);
            // The heading comes from the neighbouring points, clamped at both ends of the array.
            float heading = MathUtils.angleBetween(this.points[prev], this.points[next]);
            Node checkpoint = new Node(getGame());
            checkpoint.getPosition().set(p);
            checkpoint.setTransform(new Transform(new Vec2(), 1.5f, heading, false, false));
            checkpoint.setGame(getGame());
            nodes.add(checkpoint);
        }
        checkpointIndex = -1;
        finished = false;
    }

    private void addNodesToScene() {
        for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
            Node node = (Node) iter.next();
            getGame().getWorld().add(node);
        }
    }

    /**
     * Resets the path controller state.
     */
    public void reset() {
        selectCheckpoint(-1);
        lastSegment = -1;
        trail.clear();
        getGame().getWorld().remove(pathLine);
        pathLine = null;
    }

    /**
     * The previous node reports the pass to the plane only if it is still passable or drawing
     * children. Passing -1 just clears the selection.
     */
    private void selectCheckpoint(int index) {
        // Only the old checkpoint counts as passed, and only while it is active or still drawing
        // children.
        if (checkpointIndex != -1 && checkpointIndex != index) {
            Node prev = (Node) nodes.get(checkpointIndex);
            if (prev.isPassable() || prev.renderChildren()) {
                prev.onPassed(map);
            }
        }
        if (index != -1) {
            ((Node) nodes.get(index)).trigger();
        }
        checkpointIndex = index;
    }

    /**
     * Reaching length - 2 ends the path through onHide. Repeating the same index does nothing.
     * Reaching the next checkpoint's index selects it.
     */
    private void updateTrail(int pathIndex) {
        if (pathIndex == points.length - 2) {
            listener.onHide();
            return;
        }
        if (pathIndex == lastSegment) {
            return;
        }
        lastSegment = pathIndex;
        if (checkpointIndex < nodes.size() - 1) {
            int next = (Integer) checkpoints.get(checkpointIndex + 1);
            if (pathIndex == next) {
                selectCheckpoint(checkpointIndex + 1);
            }
        }
        float total = 0;
        trail.clear();
        // With points 55 apart, the totals run 275 after five points and 330 after six, so about
        // six points are kept.
        for (int i = pathIndex; i < points.length - 1; i++) {
            Vec2 p2 = points[i + 1];
            Vec2 p1 = points[i];
            total += p1.distance(p2);
            trail.add(p2);
            if (total > 300) {
                break;
            }
        }
    }

    private void updatePathLine() {
        pathLine.setLength(getLookAheadDistance());
    }

    /**
     * @return the angle from the player to the look-ahead point on the path
     */
    public float getLookAheadDistance() {
        float dist;
        // Returns angleBetween from the plane to the fourth trail point, or to the first path
        // point while the trail has fewer than four.
        if (trail.size() < 4) {
            dist = MathUtils.angleBetween(map.getPosition(), points[0]);
        } else {
            dist = MathUtils.angleBetween(map.getPosition(), (Vec2) trail.get(3));
        }
        return dist;
    }

    /**
     * @return the distance from the player to the path
     */
    public float getProgress() {
        float result = 0;
        // Returns the plane's distance to the segment from the first trail point to the selected
        // node, or to the last trail point when none is selected.
        if (trail.size() == 0) {
            result = MathUtils.pointDistance(map.getPosition(), points[0]);
        } else {
            Vec2 p1 = (Vec2) trail.get(0);
            Vec2 p2 = (Vec2) trail.get(trail.size() - 1);
            if (checkpointIndex >= 0 && checkpointIndex < nodes.size()) {
                p2 = ((Node) nodes.get(checkpointIndex)).getPosition();
            }
            result = Polygons.distanceToSegment(p1, p2, map.getPosition());
        }
        return result;
    }

    public void update() {
        if (!finished) {
            finished = true;
            addNodesToScene();
        }
        if (map != null && map.isAlive()) {
            updatePathLine();
            checkProximity();
        }
        // Once the selected node is neither passable nor drawing children, the last node hides the
        // path. Any other node steps the trail through each index up to the next checkpoint's
        // start, which selects that checkpoint.
        if (checkpointIndex >= 0 && checkpointIndex < nodes.size()) {
            Node node = (Node) nodes.get(checkpointIndex);
            if (!node.isPassable() && !node.renderChildren()) {
                if (checkpointIndex == nodes.size() - 1) {
                    listener.onHide();
                } else {
                    int next = (Integer) checkpoints.get(checkpointIndex + 1);
                    for (int i = lastSegment + 1; i <= next; i++) {
                        updateTrail(i);
                    }
                }
            }
        }
    }

    private void checkProximity() {
        // lastSegment must already be a valid index, which updateTrail sets.
        int next = lastSegment + 1;
        Vec2 p1 = points[lastSegment];
        Vec2 p2 = points[next];
        float d1 = map.getPosition().distance(p1);
        // A plane more than 100000 units from its current point calls onShow instead of advancing.
        if (d1 > 100000) {
            listener.onShow();
        } else {
            float d2 = map.getPosition().distance(p2);
            // The trail advances one point only when the next point is both nearer than the
            // current one and within 125 units.
            if (d2 < d1) {
                if (d2 < 125) {
                    updateTrail(next);
                }
            }
        }
    }

    public void applyCamera(float partialTick) {
        Camera camera = getGame().getClientState().getCamera();
        Vec2 pos = camera.getFollowed().getPosition();
        GlDraw.pushMatrix();
        GlDraw.translateBy(-Math.round(pos.x), -Math.round(pos.y));
        GlDraw.popMatrix();
    }
}
