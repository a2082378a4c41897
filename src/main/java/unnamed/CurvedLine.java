/*
 * Marks a route goal with a polygon that draws a line between two handles, plus an arrow. The
 * constructor derives the handles and midpoint once from the vertices, so later vertex changes
 * don't move them. The polygon body is collected only in debug mode, while onValue always draws
 * the line and the arrow.
 */
package unnamed;

public class CurvedLine extends Polygon {
  private MapGoal route;
  private Vec2 startHandle;
  private Vec2 endHandle;
  private Vec2 midpoint;

  public CurvedLine(MapGoal route, Vec2[] vertices, Vec2 position) {
    super(vertices, false);
    this.route = route;
    getPosition().set(position);
    computeStaticBounds();

    // Compute handles for display
    Vec2 start = vertices[0], end = vertices[vertices.length - 1];
    // This is the midpoint of the first and last vertices; for example, (0, 0) and (10, 4) give
    // (5, 2).
    midpoint = new Vec2((start.x + end.x) / 2, (start.y + end.y) / 2);
    // Each handle is its end vertex scaled by 0.58 toward the local origin.
    startHandle = start.scaled(0.58f);
    endHandle = end.scaled(0.58f);
  }

  public Vec2 computeBoundingRadius() {
    return midpoint;
  }
  
  public Vec2 clampVelocities() {
    return startHandle;
  }

  public Vec2 getEndHandle() {
    return endHandle;
  }
  
  public MapGoal getRoute() {
    return route;
  }

  @Override
  public int getType() {
    return 0;
  }
  
  @Override
  public int getLayer() {
    return ShapeFlags.CURVED_LAYER;
  }
  
  @Override
  public void collect(IntRect clipRect, UpdateCallback parentTransform) {
    if (Colors.debugMode)
      super.collect(clipRect, parentTransform);
  }
  
  @Override
  public void onValue(float timestep) {
    super.onValue(timestep);
    // Handles and midpoint are in local coordinates, so the shape's position and turn are applied
    // first.
    GlDraw.pushMatrix();
    GlDraw.translate(getPosition());
    GlDraw.rotate(getOrientation());
    GlDraw.drawLine(startHandle, endHandle);
    LineDrawer.drawArrowAt(midpoint, 3.0f);
    GlDraw.popMatrix();
  }
}
