/*
 * Represents a concave collision body as a root polygon plus convex child polygons, and finds the
 * earliest contact against them. Most physical properties and the pose are read from the root, and
 * updateBounds and rebuildChildren copy the root's pose onto the children. For an immovable body,
 * buildGrid maps 64-unit cells over its bounds to the children touching each cell, and
 * findNearestHitFrom then tests only children in the cells the other body covers. Without a grid
 * it tests every child. Each search returns the Keyframe with the smallest time, or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConcaveCollisionGrid extends Collision implements FloatCallback {
	private static final Logger log = Logger.getLogger(ConcaveCollisionGrid.class);
	/**
	 * True for immovable bodies; polygons are built with the opposite, moveable flag.
	 */
	private final boolean invertFlag;
	private Vec2[] points;
	private Polygon body;
	private Polygon[] children;
	/**
	 * Per-child scratch flags reused by every grid query and sized in buildGrid.
	 */
	private boolean[] visited;
	private boolean gridBuilt;
	/**
	 * For each cell, at column + gridWidth * row, the indices of the children touching it, or null
	 * when none do.
	 */
	private int[][] gridCells;

	/**
	 * setMaterial must come after the shape is set up, because it writes through body.
	 */
	public ConcaveCollisionGrid(Vec2[] base, boolean moveable) {
		this.invertFlag = !moveable;
		setPoints(base);
		setMaterial(ScaleProfile.DEFAULT);
	}

	public ConcaveCollisionGrid(ServerArrays vi, boolean moveable) {
		this.invertFlag = !moveable;
		setState(vi);
		setMaterial(ScaleProfile.DEFAULT);
	}

	/**
	 * Leaves body null, so a shape must be set before any delegating method is called.
	 */
	ConcaveCollisionGrid(boolean moveable) {
		this.invertFlag = !moveable;
	}

	public Vec2[] getPoints() {
		return points;
	}

	private Polygon getChild(int index) {
		return children[index];
	}

	/**
	 * Each child of cc1 is tested against cc2 as a whole. On equal times the comparison is strict,
	 * so the first contact found is kept.
	 */
	protected static Keyframe findNearestHit(ConcaveCollisionGrid cc1, ConcaveCollisionGrid cc2) {
		Keyframe ci = null;

		for (int i = 0; i < cc1.children.length; i++) {
			Polygon child = cc1.getChild(i);

			if (!Collision.collidesWith(child, cc2)) continue;

			Keyframe ci2 = findNearestHitFrom(child, cc2);

			if (ci2 == null || (ci != null && !(ci2.time < ci.time))) continue;
			ci = ci2;
		}
		return ci;
	}

	/**
	 * Searches with the two bodies swapped, then negates the contact position to account for the
	 * swap.
	 */
	protected static Keyframe findNearestHitWith(ConcaveCollisionGrid cc1, Collision cc2) {
		Keyframe ci = findNearestHitFrom(cc2, cc1);

		if (ci != null) ci.position.negate();
		return ci;
	}

	protected static Keyframe findNearestHitFrom(Collision cc1, ConcaveCollisionGrid cc2) {
		Keyframe ci = null;

		if (!cc2.gridBuilt) { // brute force fallback
			for (int i = 0; i < cc2.children.length; i++) {
				Polygon child = cc2.getChild(i);

				if (!Collision.collidesWith(cc1, child)) continue;
				Keyframe ci2 = Collision.findContactSimple(cc1, child);

				if (ci2 == null || (ci != null && !(ci2.time < ci.time))) continue;
				ci = ci2;
			}
			return ci;
		}
		// The shared flags are cleared first. A child is marked when any cell in cc1's range lists
		// it, so a child spanning several cells is still tested once.
		boolean[] visited = cc2.visited;

		for (int j = 0; j < visited.length; j++) {
			visited[j] = false;
		}
		IntRect cdExtent = cc2.getBounds();
		IntRect extent = cc1.getBounds();
		// Cell range of cc1's bounds relative to the grid origin. The arithmetic shift floors, so
		// with 64-unit cells, offsets 130 to 200 give columns 2 to 3, and offsets left of the
		// origin give negative columns.
		int cellX0 = (extent.left - cdExtent.left) >> CELL_SHIFT;
		int cellY0 = (extent.top - cdExtent.top) >> CELL_SHIFT;
		int cellX1 = (extent.right - cdExtent.left) >> CELL_SHIFT;
		int cellY1 = (extent.bottom - cdExtent.top) >> CELL_SHIFT;

		// A span wider than 1562 cells on either axis is logged and clamped to 1562 cells past its
		// start.
		if (cellX1 - cellX0 > 1562 || cellY1 - cellY0 > 1562) {
			log.warn("invalid gextent for " + cc1 + " -> " + extent + ", p=" + cc1.getPosition() + ", v=" +
			                cc1.getVelocity() + "; " + cc1.getClass().getName());
			cellX1 = Math.min(cellX1, cellX0 + 1562);
			cellY1 = Math.min(cellY1, cellY0 + 1562);
		}

		for (int i = cellX0; i <= cellX1; i++) {
			for (int k1 = cellY0; k1 <= cellY1; k1++) {
				int index = i + cc2.gridWidth * k1;

				if (index < 0 || index >= cc2.gridSize) continue;
				int[] cellIndices = cc2.gridCells[index];

				if (cellIndices == null) continue;

				for (int l1 = 0; l1 < cellIndices.length; l1++) {
					visited[cellIndices[l1]] = true;
				}
			}
		}

		for (int k = 0; k < cc2.children.length; k++) {
			if (!visited[k]) continue;
			Polygon child = cc2.getChild(k);

			if (!Collision.collidesWith(cc1, child)) continue;
			Keyframe ci2 = Collision.findContactSimple(cc1, child);

			if (ci2 == null || (ci != null && !(ci2.time < ci.time))) continue;
			ci = ci2;
		}

		return ci;
	}

	public Polygon getBody() {
		return body;
	}

	public Polygon[] getChildren() {
		return children;
	}

	/**
	 * If a shape already existed, its position, velocity, orientation and spin carry over to the
	 * new root and the bounds are refreshed. On the first call nothing is copied.
	 */
	protected void setShape(Vec2[] base, Polygon root, Polygon[] children) {
		Polygon oldRoot = body;

		points = base;
		body = root;
		this.children = children;

		if (oldRoot != null) {
			getPosition().set(oldRoot.getPosition());
			getVelocity().set(oldRoot.getVelocity());
			setOrientation(oldRoot.getOrientation());
			setAngularVelocity(oldRoot.getAngularVelocity());
			updateBounds();
		}
	}

	@Override
	public Vec2 getPosition() {
		return body.getPosition();
	}

	@Override
	public Vec2 getVelocity() {
		return body.getVelocity();
	}

	@Override
	public void attach(Renderable ci) {
		// The argument must be a Collision, or the cast fails.
		Collision.collide(this, (Collision) ci);
	}

	@Override
	public float getAngularVelocity() {
		return body.getAngularVelocity();
	}

	@Override
	public IntRect getBounds() {
		return body.getBounds();
	}

	public float getBoundingRadius() {
		return body.getBoundingRadius();
	}

	@Override
	public int getType() {
		return body.getType();
	}

	@Override
	public int getCollisionFlags() {
		return body.getCollisionFlags();
	}

	@Override
	public Vec2[] getVertices() {
		return body.getVertices();
	}

	@Override
	public float getInvInertia() {
		return body.getInvInertia();
	}

	@Override
	public float getInvMass() {
		return body.getInvMass();
	}

	@Override
	public float getMass() {
		return body.getMass();
	}

	@Override
	public float getInertia() {
		return body.getInertia();
	}

	@Override
	public ScaleProfile getMaterial() {
		return body.getMaterial();
	}

	public float getOrientation() {
		return body.getOrientation();
	}

	@Override
	public Matrix2 getShape() {
		return body.getShape();
	}

	public boolean isImmovable() {
		return invertFlag;
	}

	/**
	 * Puts every child at the root's position and orientation and recomputes static bounds.
	 * Immovable bodies rely on this, because updateBounds leaves their children alone.
	 */
	public void rebuildChildren() {
		body.computeStaticBounds();
		Polygon[] polygons;
		int nPolygons = (polygons = children).length;

		for (int i = 0; i < nPolygons; i++) {
			Polygon polygon = polygons[i];

			polygon.getPosition().set(body.getPosition());
			polygon.setOrientation(body.getOrientation());
			polygon.computeStaticBounds();
		}
	}

	@Override
	public void collect(IntRect extent, UpdateCallback ctl) {
		// Reports this body on layer 0 when the root's bounds overlap the extent.
		if (body.overlaps(extent)) ctl.onUpdate(this, getLayer());
	}

	/**
	 * Draws each child outline in green, extrapolated by point: position + velocity * point and
	 * orientation + angularVelocity * point.
	 */
	public void onValue(float point) {
		GlDraw.pushMatrix();
		Vec2 loc = getPosition();
		Vec2 vel = getVelocity();

		GlDraw.translateBy(loc.x + vel.x * point, loc.y + vel.y * point);
		GlDraw.rotate(getOrientation() + getAngularVelocity() * point);
		GlDraw.setColor(0.0F, 1.0F, 0.0F);
		renderChildren();
		GlDraw.popMatrix();
	}

	private void renderChildren() {
		Polygon[] polygons;
		int nPolygons = (polygons = this.children).length;

		for (int i = 0; i < nPolygons; i++) {
			Vec2[] corner = polygons[i].getVertices();

			LineDrawer.drawLoopLines(corner);
		}
	}

	@Override
	public void setAngularVelocity(float av) {
		body.setAngularVelocity(av);
	}

	@Override
	public void setPosition(float x, float y) {
		body.setPosition(x, y);
	}

	@Override
	public void setVelocity(float x, float y) {
		body.setVelocity(x, y);
	}

	public void setPoints(Vec2[] points) {
		setPointsSimplified(points, true);
	}

	public void setState(ServerArrays vi) {
		setShapes(vi.getPrimary(), vi.getSecondary(), vi.getMatrix());
	}

	public void setShapes(Vec2[] base, Vec2[] root, Vec2[][] children) {
		Polygon rootI = new Polygon(root, !invertFlag);
		Polygon[] convD = new Polygon[children.length];

		for (int i = 0; i < children.length; i++) {
			Vec2[] poly = children[i];

			convD[i] = new Polygon(poly, !invertFlag);
		}
		setShape(base, rootI, convD);
	}

	/**
	 * With simplify, the outline is simplified at tolerance 0.1. Three or fewer points then serve
	 * as both root and sole child; otherwise the root is the convex hull and the children come
	 * from convex decomposition, each simplified again. The simplified outline, not the input,
	 * becomes the stored points.
	 */
	public void setPointsSimplified(Vec2[] points, boolean simplify) {
		if (simplify) {
			points = Polygons.simplifyOriented(0.1F, points);

			Vec2[] root;
			Vec2[][] children;

			if (points.length <= 3) {
				root = points;
				children = new Vec2[][] { points };
			} else {
				root = Polygons.convexHull(points);
				List convexChildren = ConvexDecomposer.decompose(points);

				children = (Vec2[][]) convexChildren.
				                toArray(new Vec2[convexChildren.size()][]);
			}

			for (int i = 0; i < children.length; i++) {
				children[i] = Polygons.simplify(0.1F, children[i]);
			}
			setShapes(points, root, children);
		} else {
			setShapes(points, points, new Vec2[][] { points });
		}
	}

	public void setInertia(float inertia) {
		body.setInertia(inertia);
		Polygon[] polygons;
		int nPolygons = (polygons = children).length;

		for (int i = 0; i < nPolygons; i++) {
			polygons[i].setInertia(inertia);
		}
	}

	public void setMass(float mass) {
		body.setMass(mass);
		Polygon[] polygons;
		int nPolygons = (polygons = children).length;

		for (int i = 0; i < nPolygons; i++) {
			polygons[i].setMass(mass);
		}
	}

	/**
	 * The material is applied to the root, and the root's resulting mass and inertia are pushed to
	 * every child so that they match.
	 */
	public void setMaterial(ScaleProfile material) {
		body.setTransform(material);
		setMass(body.getMass());
		setInertia(body.getInertia());
	}

	public void setOrientation(float orientation) {
		body.setOrientation(orientation);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + "(" +
		                "pos=" + getPosition().toString() + ")";
	}

	@Override
	public void update() {
		body.update();
	}

	@Override
	public void updateBounds() {
		// Moveable bodies copy the root's pose and motion into each child before the children's
		// bounds update; immovable children are left as they are.
		if (!isImmovable()) {
			Polygon[] polygons;
			int nPolygons = (polygons = children).length;

			for (int i = 0; i < nPolygons; i++) {
				Polygon polygon = polygons[i];
				polygon.getPosition().set(getPosition());
				polygon.getVelocity().set(getVelocity());
				polygon.setOrientation(getOrientation());
				polygon.setAngularVelocity(getAngularVelocity());
				polygon.updateBounds();
			}
		}
		body.updateBounds();
	}

	@Override
	public boolean isStatic() {
		return body.isStatic();
	}

	@Override
	public boolean isActive() {
		return body.isActive();
	}

	public int getLayer() {
		return 0;
	}

	/**
	 * Used next to the literal 64 as the cell size, so both must describe the same cell width.
	 */
	private static final int CELL_SHIFT = MathUtils.floorLog2(64);
	private int gridWidth;
	private int gridHeight;
	private int gridSize;

	/**
	 * Only immovable bodies may build a grid, because cells are laid out once over the current
	 * bounds and never move. Columns number ceil(width / 64), so bounds 130 wide give 3 columns.
	 */
	public void buildGrid() {
		if (!isImmovable()) {
			throw new IllegalStateException(
			                "CDGrid is valid only for unmoveable concave bodies");
		}
		visited = new boolean[children.length];
		IntRect extent = getBounds();

		gridWidth = (int) Math.ceil(extent.getWidth() / 64.0);
		gridHeight = (int) Math.ceil(extent.getHeight() / 64.0);
		gridSize = gridWidth * gridHeight;
		gridCells = new int[gridSize][];
		// A single 64x64 square is moved over every cell, and a child is listed for a cell when
		// findContactSimple reports contact between them.
		Polygon cell = new Polygon(new Vec2[] {
		                new Vec2(0.0F, 0.0F), new Vec2(64.0F, 0.0F), new Vec2(64.0F, 64.0F),
		                new Vec2(0.0F, 64.0F) }, false);
		ArrayList hits = new ArrayList();

		for (int i = 0; i < gridWidth; i++) {
			cell.getPosition().x = extent.left + (i << CELL_SHIFT);
			for (int j = 0; j < gridHeight; j++) {
				int index = i + gridWidth * j;

				cell.getPosition().y = extent.top + (j << CELL_SHIFT);
				cell.getBounds().left = (int) cell.getPosition().x;
				cell.getBounds().top = (int) cell.getPosition().y;
				cell.getBounds().right = (int) cell.getPosition().x + 64;
				cell.getBounds().bottom = (int) cell.getPosition().y + 64;
				hits.clear();
				for (int k = 0; k < children.length; k++) {
					if (Collision.findContactSimple(cell, children[k]) != null) {
						hits.add(Integer.valueOf(k));
					}
				}
				int numHits = hits.size();

				if (numHits > 0) {
					gridCells[index] = new int[numHits];
					for (int k = 0; k < numHits; k++) {
						gridCells[index][k] = ((Integer) hits.get(k)).intValue();
					}
				}
			}
		}
		// From here on, queries use the grid instead of brute force.
		gridBuilt = true;
	}

	/**
	 * Returns the outline, root vertices and child vertices in the order setState reads them back.
	 */
	public ServerArrays saveState() {
		Vec2[] primary = points;
		Vec2[] secondary = body.getVertices();
		Vec2[][] matrix = new Vec2[children.length][];

		for (int i = 0; i < matrix.length; i++) {
			matrix[i] = children[i].getVertices();
		}

		return new ServerArrays(primary, secondary, matrix);
	}
}
